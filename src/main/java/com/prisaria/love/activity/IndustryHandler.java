package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;

/**
 * Bound to the looper of the thread that creates it. msgLoaded means list loaded,
 * msgFailed means server error with a message, msgError means parse failure. Each case
 * first stops the refresh.
 */
class IndustryHandler extends Handler {
    final Activity_Select_Industry industry;

    IndustryHandler(Activity_Select_Industry activity_Select_Industry) {
        this.industry = activity_Select_Industry;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == this.industry.msgLoaded) {
            if (this.industry.refreshLayout.isRefreshing()) {
                this.industry.refreshLayout.setRefreshComplete();
            }
            String industryListStr = msg.getData().getString("json");
            // Caches the raw JSON array before parsing, so the stored copy matches what is parsed.
            this.industry.prefs.edit().putString(PrefKeys.INDUSTRY_LIST_KEY, industryListStr).commit();
            this.industry.parseIndustries(industryListStr);
        } else if (msg.what == this.industry.msgFailed) {
            if (this.industry.refreshLayout.isRefreshing()) {
                this.industry.refreshLayout.setRefreshComplete();
            }
            ToastUtils.show(this.industry, msg.getData().getString("msg"));
        } else if (msg.what == this.industry.msgError) {
            if (this.industry.refreshLayout.isRefreshing()) {
                this.industry.refreshLayout.setRefreshComplete();
            }
            ToastUtils.show(this.industry, this.industry.getResources().getString(R.string.server_wrong_try_later));
        }
    }
}
