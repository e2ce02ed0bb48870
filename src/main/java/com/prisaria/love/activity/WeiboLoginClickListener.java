/*
 * Starts Weibo sign-in from the login screen when a network is present; otherwise it shows a
 * no-connection toast. The auth object and the SSO handler are stored on the activity, and the
 * result goes to a new WeiboLoginListener.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

/**
 * 微博登录事件。未连接网络时提示，否则发起微博授权
 */
class WeiboLoginClickListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	WeiboLoginClickListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		if (!AppHelper.isNetworkConnected(loginActivity)) {
			ToastUtils.show(loginActivity, loginActivity.getResources().getString(R.string.null_connect));
		} else {
			// The last argument is the comma-separated permission scope requested from Weibo.
			loginActivity.weiboAuth = new com.sina.weibo.sdk.auth.WeiboAuth(loginActivity, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
					"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			// The SSO handler is kept on the activity so that it outlives this click.
			loginActivity.weiboSsoHandler = new com.sina.weibo.sdk.auth.sso.SsoHandler(loginActivity, loginActivity.weiboAuth);
			loginActivity.weiboSsoHandler.authorize(loginActivity.new WeiboLoginListener());
			
			loginActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		}
	}
}
