/*
 * Builds the two avatar source labels, album first and camera second, and asks the registration
 * screen to show its avatar dialog with them.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.R;

class ImageSourceClickListener implements View.OnClickListener {
    final Activity_Register register;

    ImageSourceClickListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(View v) {
        CharSequence[] items = new CharSequence[]{this.register.getString(R.string.img_from_album), this.register.getString(R.string.img_from_camera)};
        this.register.showAvatarDialog(items);
    }
}
