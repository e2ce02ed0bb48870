/*
 * Opens the web page screen over the login screen, with a "from" extra of "find_password", and
 * plays the slide-in transition.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

/**
 * 忘记密码事件。启动Web网页
 */
class FindPasswordClickListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	FindPasswordClickListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(loginActivity, Activity_WebPage.class);
		intent.putExtra("from", "find_password");
		loginActivity.startActivity(intent);
		// overridePendingTransition has to follow startActivity so that it applies to that launch.
		loginActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

}
