/*
 * Opens the user information screen for one User when their avatar is tapped, passing the uid and
 * username as extras and starting it from the host adapter's context.
 */
package com.prisaria.love.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.activity.Activity_User_Information;
import com.prisaria.love.model.User;

class CareAvatarClickListener implements View.OnClickListener {
    final CareAdapter host;
    private final User item;

    CareAvatarClickListener(CareAdapter host, User item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.context, Activity_User_Information.class);
        intent.putExtra("uid", item.getUid());
        intent.putExtra("username", item.getUsername());
        host.context.startActivity(intent);
    }
}
