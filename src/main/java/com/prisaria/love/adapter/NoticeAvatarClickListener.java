/*
 * Opens the user information screen for the user attached to a Notice when the avatar is tapped,
 * passing that user's uid and username and starting from the NoticeAdapter's context.
 */
package com.prisaria.love.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.activity.Activity_User_Information;
import com.prisaria.love.model.Notice;

class NoticeAvatarClickListener implements View.OnClickListener {
    final NoticeAdapter host;
    private final Notice item;

    NoticeAvatarClickListener(NoticeAdapter host, Notice item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.context, Activity_User_Information.class);
        intent.putExtra("uid", item.getUser().getUid());
        intent.putExtra("username", item.getUser().getUsername());
        host.context.startActivity(intent);
    }
}
