/*
 * Checks whether the signed-in user's profile is complete, on a background thread, and reports to
 * UserInfoFragment. It loads the info for the uid stored in the fragment's prefs. On status 0 it
 * either records completion and sends msgCanFollow with the caller's from tag, or sends
 * msgInfoIncomplete. A non-zero status sends msgToast with the server msg, and failures send
 * msgServerError.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;

import org.json.JSONException;
import org.json.JSONObject;

class SelfInfoCheckTask implements Runnable {

	private final String from;
	final UserInfoFragment activity;

	SelfInfoCheckTask(UserInfoFragment activity, String from) {
		this.activity = activity;
		this.from = from;
	}

	@Override
	public void run() {
		Message msg = activity.handler.obtainMessage();
		try {
			ApiClient client = new ApiClient(activity.getActivity());
			// When no uid is stored, uid "0" is requested.
			JSONObject userInfoJson = client.getUserInfo(activity.prefs.getString("uid",
					"0"));
			if (userInfoJson.getInt("status") == 0) {
				if (AppHelper.isProfileComplete(userInfoJson
						.getJSONObject("data").getJSONObject("userinfo"))) {
					msg.what = activity.msgCanFollow;
					Bundle b = new Bundle();
					b.putString("from", from);

					// The flag is committed before the message is sent, so a handler reading
					// COMPLETED_KEY already sees true. This task only ever sets it to true and
					// never clears it.
					activity.prefs
							.edit()
							.putBoolean(
									PrefKeys.COMPLETED_KEY, true)
							.commit();

					msg.setData(b);
					activity.handler.sendMessage(msg);
				} else {
					msg.what = activity.msgInfoIncomplete;
					activity.handler.sendMessage(msg);
				}
			} else {
				Bundle b = new Bundle();
				msg.what = activity.msgToast;
				b.putString("msg", userInfoJson.getString("msg"));
				msg.setData(b);
				activity.handler.sendMessage(msg);
			}
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message errorMsg = activity.handler.obtainMessage();
			errorMsg.what = activity.msgServerError;
			activity.handler.sendMessage(errorMsg);
		}
	}
}
