/*
 * Confirm handler for the heart dialog: with at least 2 points in the stored balance it starts the
 * profile check with usePoint true, which leads to QuickMatchTask; otherwise it posts
 * MSG_POINT_NOT_ENOUGH. An unparsable balance counts as 0.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.os.Message;

import com.prisaria.love.util.CommonUtil;

class PointConfirmListener implements DialogInterface.OnClickListener {
    final MeetTaFragment.UseHeartClickListener owner;

    PointConfirmListener(MeetTaFragment.UseHeartClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int point = CommonUtil.parseIntOrDefault(owner.fragment.prefs.getString("point", "0"), 0);
        if (point >= 2)
            owner.fragment.startMatchRequest(true);
        else {
            Message msg = owner.fragment.messageHandler.obtainMessage();
            msg.what = owner.fragment.MSG_POINT_NOT_ENOUGH;
            owner.fragment.messageHandler.sendMessage(msg);
        }
    }
}
