/*
 * Sends one profile update on a background thread, with content as the only non-null argument. It
 * tells UserInfoFragment the outcome: msgGenderChanged on status 0, msgGenderChangeFailed with the
 * server msg otherwise, and msgServerError when the call or the JSON reading throws.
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

class ProfileUpdateTask implements Runnable {

	private final String content;
	final UserInfoFragment activity;

	ProfileUpdateTask(UserInfoFragment activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient client = new ApiClient(activity.getActivity());
			// content is the third of fifteen arguments, and every other field is passed as null.
			JSONObject json = client.updateProfile(null, null, content, null,
					null, null, null, null, null, null, null, null, null, null,
					null);

			Log.d(DisplayConfig.logTag, json.toString());

			if(json.getInt("status") == 0) {
				msg.what = activity.msgGenderChanged;
			} else {
				msg.what = activity.msgGenderChangeFailed;
				// A Bundle is attached only on failure, so a success message carries no data.
				b.putString("msg", json.getString("msg"));
				msg.setData(b);
			}
			
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.what = activity.msgServerError;
			activity.handler.sendMessage(msg);
		}
	}
}
