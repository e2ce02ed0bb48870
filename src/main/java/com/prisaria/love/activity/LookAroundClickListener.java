/*
 * Opens the sex selection screen from the login screen with "from" set to "login", plays the slide
 * transition, and records the "Login_LookAround" analytics event.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.view.View;

import com.prisaria.love.R;

/**
 * 随便看看  监听事件
 */
class LookAroundClickListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	LookAroundClickListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(loginActivity, Activity_Select_Sex.class);
		intent.putExtra("from", "login");
		loginActivity.startActivity(intent);
		loginActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		MobclickAgent.onEvent(loginActivity, "Login_LookAround");
	}

}
