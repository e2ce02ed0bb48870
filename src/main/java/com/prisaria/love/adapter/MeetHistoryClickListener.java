/*
 * Opens the user information screen for the User inside a Follower, marking the launch with the
 * extra from=match and showing a tip toast first.
 */
package com.prisaria.love.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.activity.Activity_User_Information;
import com.prisaria.love.model.Follower;
import com.prisaria.love.util.ToastUtils;

class MeetHistoryClickListener implements View.OnClickListener {
    final VisitorAdapter host;
    private final Follower item;

    MeetHistoryClickListener(VisitorAdapter host, Follower item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, Activity_User_Information.class);
        intent.putExtra("uid", item.getUser().getUid());
        intent.putExtra("username", item.getUser().getUsername());
        intent.putExtra("from", "match");
        ToastUtils.show(host.context, host.context.getResources().getString(R.string.follow_meet_history_tip));
        // The host context is cast to Activity, so it must be one. The transition override comes
        // right after startActivity so it applies to this launch.
        host.context.startActivity(intent);
        ((Activity) host.context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
}
