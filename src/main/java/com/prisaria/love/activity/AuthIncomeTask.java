/*
 * Asks the server to verify income for one user id and reports the outcome to the activity's
 * handler as a message.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class AuthIncomeTask implements Runnable {
	final Activity_Auth_Income activity;
	private final int userId;

	AuthIncomeTask(Activity_Auth_Income activity, int userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		try {
			Message message = activity.handler.obtainMessage();
			Bundle bundle = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.verifyIncome(userId);
			// Status 0 posts msgLoaded and any other status posts msgRefresh. Both carry the
			// server's "msg".
			if (result.getInt("status") == 0) {
				message.what = activity.msgLoaded;
			} else {
				message.what = activity.msgRefresh;
			}
			bundle.putString("msg", result.getString("msg"));
			message.setData(bundle);
			activity.handler.sendMessage(message);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message message = activity.handler.obtainMessage();
			message.what = activity.msgError;
			activity.handler.sendMessage(message);
		}
	}
}
