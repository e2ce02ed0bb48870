/*
 * When tapped, shows a prompt offering a VIP upgrade. The positive button goes to
 * VipUpgradeClickListener and the negative button to CancelClickListener; both receive this
 * listener and reach the fragment through its activity field.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.view.View;

import com.prisaria.love.R;

class VipPromptClickListener implements View.OnClickListener {
    final UserInfoFragment activity;

    VipPromptClickListener(UserInfoFragment fragment) {
        this.activity = fragment;
    }
    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity.getActivity()).setTitle(activity.getActivity().getResources().getString(R.string.tip))
                .setMessage(activity.getActivity().getResources().getString(R.string.information_last_time_see_tip))
                .setPositiveButton(activity.getActivity().getResources().getString(R.string.information_last_time_see_upgrade_to_vip), new VipUpgradeClickListener(this))
                .setNegativeButton(activity.getActivity().getResources().getString(R.string.cancel), new CancelClickListener(this)).create().show();
    }
}
