package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.R;

/**
 * Always opens the avatar menu, without the own-profile check ProfileAvatarClickListener makes. It uses
 * the same three items in the same order.
 */
class AvatarMenuClickListener implements View.OnClickListener {
    final UserInfoFragment activity;

    AvatarMenuClickListener(UserInfoFragment fragment) {
        this.activity = fragment;
    }
    @Override
    public void onClick(View v) {
        CharSequence[] items = {activity.getString(R.string.img_show_avatar), activity.getString(R.string.img_from_album), activity.getString(R.string.img_from_camera)};
        activity.showAvatarSourceDialog(items);
    }
}
