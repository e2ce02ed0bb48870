/*
 * Starts QQ sign-in from the login screen when a network is present; otherwise it shows a
 * no-connection toast. The QQAuth instance is stored on the activity, and the login result goes to
 * a new QqLoginListener for scope "all".
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.tencent.connect.auth.QQAuth;

/**
 * QQ 登录事件，登录结果交给 {@link Activity_Login.QqLoginListener} 处理
 */
class QqLoginClickListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	QqLoginClickListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	@Override
	public void onClick(View v) {
		if (!AppHelper.isNetworkConnected(loginActivity)) {
			ToastUtils.show(loginActivity, loginActivity.getResources().getString(R.string.null_connect));
		} else {
			// A new QQAuth instance is made on each tap.
			loginActivity.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", loginActivity);
			loginActivity.qqAuth.login(loginActivity, "all", loginActivity.new QqLoginListener(loginActivity, "all"));
			loginActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		}
	}
	
}
