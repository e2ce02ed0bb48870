/*
 * Saves the birthday field's text under the "birthday" preference, then moves on to
 * Activity_Look_Around with a slide-in animation.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

class BirthdayConfirmClickListener implements View.OnClickListener {
    final Activity_Select_Birthday birthday;

    BirthdayConfirmClickListener(Activity_Select_Birthday activity_Select_Birthday) {
        this.birthday = activity_Select_Birthday;
    }

    @Override
    public void onClick(View v) {
        // commit() writes synchronously, so the value is stored before the next screen starts.
        this.birthday.prefs.edit().putString("birthday", this.birthday.birthdayEdit.getText().toString()).commit();
        Intent i = new Intent(this.birthday, Activity_Look_Around.class);
        this.birthday.startActivity(i);
        this.birthday.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
}
