/*
 * Loads a user's profile on a background thread and posts the result to UserInfoFragment's
 * handler. Status 0 sends msgUserLoaded with the userinfo object as a JSON string, and any other
 * status sends msgUserLoadFailed. Both carry the server msg and the uid that was asked for.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoLoadTask implements Runnable {

	private final String uid;
	final UserInfoFragment activity;

	UserInfoLoadTask(UserInfoFragment activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient client = new ApiClient(activity.getActivity());
			JSONObject userInfoJson = client.getUserInfo(uid);

			Log.d(DisplayConfig.logTag, "information" + userInfoJson.toString());

			if (userInfoJson.getInt("status") == 0) {
				msg.what = activity.msgUserLoaded;
				// Only the nested data.userinfo object is passed on, not the whole response.
				b.putString("json",
						userInfoJson.getJSONObject("data")
								.getJSONObject("userinfo").toString());
			} else {
				msg.what = activity.msgUserLoadFailed;
			}
			b.putString("msg", userInfoJson.getString("msg"));
			// Echoing the requested uid lets the receiver match this reply to the load that
			// produced it.
			b.putString("uid_to_load", uid);
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			// A failed request or a missing status, msg, data or userinfo field lands here and is
			// reported as a network error.
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.what = activity.msgServerError;
			activity.handler.sendMessage(msg);
		}
	}
}
