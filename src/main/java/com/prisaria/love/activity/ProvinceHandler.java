/*
 * Applies province-list load results on the selection screen. On msgLoaded it appends each row's
 * pinyin initials from its name and sorts rows by the first initial. For a search below province
 * level for home or location, it also puts an "unlimited" row with code "00" on top and sets
 * loaded. msgError shows a generic server toast; any other code shows the server's message.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;

class ProvinceHandler extends Handler {
    final Activity_Select_Province province;

    ProvinceHandler(Activity_Select_Province activity_Select_Province) {
        this.province = activity_Select_Province;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == this.province.msgLoaded) {
            this.province.refreshLayout.setRefreshComplete();
            // Each row holds its name at index 0 and code at index 1; the initials become index 2,
            // which InitialComparator reads.
            for (int i = 0; i < this.province.provinces.size(); i++) {
                ((ArrayList) this.province.provinces.get(i)).add(CommonUtil.toPinyinInitials((String)((ArrayList) this.province.provinces.get(i)).get(0)));
            }
            this.province.provinceAdapter.notifyDataSetChanged();
            Collections.sort(this.province.provinces, new InitialComparator(this));
            this.province.provinceAdapter.notifyDataSetChanged();
            // The "unlimited" row is inserted after sorting so it stays first; loaded marks that
            // position 0 is now this row, which ProvinceItemClickListener checks.
            if (this.province.from.equals("search") && !this.province.areaLevel.equals("province") && (this.province.type.equals("home") || this.province.type.equals("location"))) {
                ArrayList<String> extra = new ArrayList<>();
                extra.add(this.province.getResources().getString(R.string.unlimited));
                extra.add("00");
                this.province.provinces.add(0, extra);
                this.province.provinceAdapter.notifyDataSetChanged();
                this.province.loaded = true;
                return;
            }
            return;
        } else if (msg.what == this.province.msgError) {
            if (this.province.refreshLayout.isRefreshing()) {
                this.province.refreshLayout.setRefreshComplete();
            }
            ToastUtils.show(this.province, this.province.getResources().getString(R.string.server_wrong_try_later));
            return;
        } else {
            // Unlike msgError, this branch stops the refresh without first checking isRefreshing.
            this.province.refreshLayout.setRefreshComplete();
            ToastUtils.show(this.province, msg.getData().getString("msg"));
            return;
        }
    }
}
