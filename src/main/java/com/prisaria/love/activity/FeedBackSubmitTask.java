/*
 * Sends one feedback text to the server and reports the result to the activity's handler.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackSubmitTask implements Runnable {
	final Activity_FeedBack activity;
	private final String content;
	FeedBackSubmitTask(Activity_FeedBack activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.createFeedback(content,0,1);
			// Status 0 posts submitResult with the sent text under "content", which
			// FeedBackHandler appends to the list. Other statuses post loadResult, which is shown
			// as a toast of "msg".
			if (result.getInt("status") == 0) {
				msg.what = activity.submitResult;
				b.putString("content", content);
			}else{
				msg.what = activity.loadResult;
			}
			b.putString("msg", result.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			// Errors post errorResult with no bundle.
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.what = activity.errorResult;
			activity.handler.sendMessage(msg);
		}
	}
}
