/*
 * Runs off the UI thread and sends one message obtained before the call. On a reply, the status
 * picks the code and the bundle carries json, account and msg. On an API or JSON error, the code
 * is loginPrefs and no bundle is attached.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号密码登录：请求服务器，结果交给 LoginHandler
 */
class LoginTask implements Runnable {
	final Activity_Login loginActivity;
	private final String account;
	private final String password;

	LoginTask(Activity_Login loginActivity, String account, String password) {
		this.loginActivity = loginActivity;
		this.account = account;
		this.password = password;
	}

	@Override
	public void run() {
		Message msg = loginActivity.handler.obtainMessage();
		try {
			JSONObject response = new ApiClient(loginActivity).login(account, password);
			Bundle bundle = new Bundle();
			// typeTencent is the account login's success code and typeOther its failure code.
			msg.what = response.getInt("status") == 0 ? loginActivity.typeTencent : loginActivity.typeOther;
			bundle.putString("json", response.toString());
			bundle.putString("account", account);
			// If msg is missing, this throws after the code was set; the catch then replaces the
			// code with loginPrefs, and the bundle is never attached.
			bundle.putString("msg", response.getString("msg"));
			msg.setData(bundle);
		} catch (ApiException e) {
			e.printStackTrace();
			msg.what = loginActivity.loginPrefs;
		} catch (JSONException e) {
			e.printStackTrace();
			msg.what = loginActivity.loginPrefs;
		}
		loginActivity.handler.sendMessage(msg);
	}
}
