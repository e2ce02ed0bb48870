/*
 * Responds to the first gender-change confirmation by showing a second confirmation dialog. Its
 * positive button hands off to GenderConfirmClickListener, which receives this listener so it can
 * reach the fragment through parent.activity. The negative button has no listener, so tapping it
 * only closes the dialog.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prisaria.love.R;

class GenderChangeClickListener implements DialogInterface.OnClickListener {

    final UserInfoFragment activity;

    GenderChangeClickListener(UserInfoFragment fragment) {
        this.activity = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(activity.getActivity()).setTitle(activity.getActivity().getResources().getString(R.string.tip))
                .setMessage(activity.getActivity().getResources().getString(R.string.modify_gender_tip_secondtime))
                .setPositiveButton(activity.getActivity().getResources().getString(R.string.confirm), new GenderConfirmClickListener(this))
                .setNegativeButton(activity.getActivity().getResources().getString(R.string.cancel), null).create().show();
    }
}
