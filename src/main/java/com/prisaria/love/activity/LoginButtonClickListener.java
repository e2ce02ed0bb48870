/*
 * Forwards a login button tap to the login screen's attemptLogin; the listener keeps no state of
 * its own.
 */
package com.prisaria.love.activity;

import android.view.View;

/**
 * 登录按钮点击监听事件
 */
class LoginButtonClickListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	
	LoginButtonClickListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		loginActivity.attemptLogin();

    }

}
