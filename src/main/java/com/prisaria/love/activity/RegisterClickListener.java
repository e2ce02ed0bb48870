/*
 * Opens the registration screen from the login screen with the slide-in transition, without
 * finishing the login screen.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

/**
 * 注册监听
 */
class RegisterClickListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	RegisterClickListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(loginActivity,Activity_Register.class);
		loginActivity.startActivity(intent);
		loginActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

}
