/*
 * Calls the server logout API on a background thread, using a client created when the runnable is
 * constructed. The response is logged, and API or JSON failures are printed as a stack trace. No
 * message is sent to any handler.
 */
package com.prisaria.love.activity;

import com.prisaria.love.image.DisplayConfig;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

/**
 * 退出登录接口
 */
class LogoutRunnable implements Runnable {

	final Activity_More more;
	// Built here, before the account is cleared, so that the request carries the saved key.
	private final ApiClient ac;
	LogoutRunnable(final Activity_More more){
		this.more = more;
		this.ac = new ApiClient(more);
	}
		
	@Override
	public void run() {
		try {
			JSONObject response = ac.logout();
			Log.d(DisplayConfig.logTag, "logout==>"+response.toString());
			Bundle b = new Bundle();
			int status = response.getInt("status");
			if (status != 0) {
				b.putString("msg", response.getString("msg"));
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
