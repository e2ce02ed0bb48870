/*
 * Opens the VIP page in Activity_WebPage with "from" set to "vip", after setting the fragment's
 * needRefreshOnResume flag, and then records an analytics event through MobclickAgent.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisaria.love.R;

class VipUpgradeClickListener implements DialogInterface.OnClickListener {
    final VipPromptClickListener parent;

    VipUpgradeClickListener(VipPromptClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.needRefreshOnResume = true;
        Intent intent = new Intent(parent.activity.getActivity(), Activity_WebPage.class);
        intent.putExtra("from", "vip");
        parent.activity.startActivity(intent);
        // overridePendingTransition must follow startActivity directly, so the new page slides in
        // from the right while the current one fades out.
        parent.activity.getActivity().overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.fade_out);
        MobclickAgent.onEvent(parent.activity.getActivity(), "Infromation_see_last_time_vip");
    }
}
