/*
 * On the signed-in user's own profile, where uid equals the stored "uid", this opens the avatar
 * menu. On anyone else's profile it shows the avatar photo directly from avatarUrl and avatarKey,
 * which UserInfoHandler updates after an upload.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.R;

class ProfileAvatarClickListener implements View.OnClickListener {
    final UserInfoFragment activity;

    ProfileAvatarClickListener(UserInfoFragment fragment) {
        this.activity = fragment;
    }
    @Override
    public void onClick(View v) {
        if(activity.uid.equals(activity.prefs.getString("uid", ""))){
            CharSequence[] items = {activity.getString(R.string.img_show_avatar), activity.getString(R.string.img_from_album), activity.getString(R.string.img_from_camera)};
            activity.showAvatarSourceDialog(items);
        }
        else{
            activity.showAvatarPhoto(activity.avatarUrl, activity.avatarKey);
        }
    }
}
