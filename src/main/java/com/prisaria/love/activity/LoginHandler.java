/*
 * Handles login results on the UI thread by what-code, and stops the refresh bar for every
 * message. The three success codes save the profile from "json" and move to the launch screen. The
 * three failure codes show the server message, and loginPrefs shows a generic error.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.MyApplication;
import com.prisaria.love.R;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 登录结果：成功的三种登录（微博、QQ、账号）保存登录信息后进入主界面，失败提示服务器信息
 */
class LoginHandler extends Handler {

	final Activity_Login loginActivity;
	LoginHandler(Activity_Login loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		loginActivity.refreshLayout.setRefreshComplete();
		if (msg.what == loginActivity.typeWeibo || msg.what == loginActivity.typeSina || msg.what == loginActivity.typeTencent) {
			AppHelper.saveLoginProfile(msg.getData().getString("json"), loginActivity.accountPrefs);
			// Logging out later signs out of QQ only after a QQ login.
			loginActivity.accountPrefs.edit().putBoolean("qa_2_0_qq", msg.what == loginActivity.typeSina).commit();
			String account = msg.getData().getString("account");
			if (account != null) {
				// 记住账号：下拉框的历史记录和下次默认显示的账号
				Set<String> accounts = new LinkedHashSet<String>(Arrays.asList(
						loginActivity.defaultPrefs.getString(PrefKeys.ACCOUNTS_KEY, "").split("@@")));
				// Splitting an empty string yields one empty item; removing it means a first login
				// stores just the account.
				accounts.remove("");
				// LinkedHashSet keeps first-seen order and drops repeats: "a@@b" plus "a" stays
				// "a@@b", and plus "c" becomes "a@@b@@c".
				accounts.add(account);
				StringBuilder history = new StringBuilder();
				for (String each : accounts) {
					history.append(history.length() > 0 ? "@@" : "").append(each);
				}
				loginActivity.defaultPrefs.edit().putString(PrefKeys.ACCOUNTS_KEY, history.toString())
						.putString(PrefKeys.CURRENT_ACCOUNT_KEY, account).commit();
			}
			// The login screen is popped from the screen manager only after the launch screen has
			// been started.
			loginActivity.startActivity(new Intent(loginActivity, Activity_Launch.class));
			loginActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
			((MyApplication) loginActivity.getApplication()).getScreenManager().popActivity(loginActivity);
		} else if (msg.what == loginActivity.typeQq || msg.what == loginActivity.typeRenren || msg.what == loginActivity.typeOther) {
			// Failure codes carry the server's msg in the bundle.
			ToastUtils.show(loginActivity, msg.getData().getString("msg"));
		} else if (msg.what == loginActivity.loginPrefs) {
			ToastUtils.show(loginActivity, loginActivity.getResources().getString(R.string.server_wrong_try_later));
		}
	}
}
