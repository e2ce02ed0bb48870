/*
 * Fetches one page of feedback and posts the result to the activity's handler.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FeedBackListTask implements Runnable {
	final Activity_FeedBack activity;
	private final int page;

	FeedBackListTask(Activity_FeedBack activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.getFeedbackList(page);
			// Status 0 posts firstPage with the "data"."feedbacks" array as a JSON string under
			// "json". Other statuses post fetchResult. Both add the server's "msg".
			if (result.getInt("status") == 0) {
				msg.what = activity.firstPage;
				Log.d(DisplayConfig.logTag, "feedback="+result.toString());
				JSONObject data = result.getJSONObject("data");
				JSONArray reset = data.getJSONArray("feedbacks");
				b.putString("json", reset.toString());
			} else {
				msg.what = activity.fetchResult;
			}
			b.putString("msg", result.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {

			// A failed call, or a reply missing any of those keys, posts errorResult with no
			// bundle.
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.what = activity.errorResult;
			activity.handler.sendMessage(msg);
		}
	}
}
