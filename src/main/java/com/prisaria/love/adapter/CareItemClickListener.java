/*
 * Handles a tap on a whole care-list row by starting the user information screen for that row's
 * User, with uid and username extras, from the host adapter's context.
 */
package com.prisaria.love.adapter;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.activity.Activity_User_Information;
import com.prisaria.love.model.User;

class CareItemClickListener implements View.OnClickListener {
    final CareAdapter host;
    private final User item;

    CareItemClickListener(CareAdapter host, User item) {
        this.host = host;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, Activity_User_Information.class);
        intent.putExtra("uid", item.getUid());
        intent.putExtra("username", item.getUsername());
        host.context.startActivity(intent);
    }
}
