package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class GetPointCommentTask implements Runnable {
	final Activity_Get_Point activity;

	GetPointCommentTask(Activity_Get_Point activity) {
		this.activity = activity;
	}

	/**
	 * Reports an app comment for "Android". It posts msgCommented on status 0 and msgCommentRefused
	 * otherwise, both with the server's "msg".
	 */
	public void run() {
		Message msg = activity.handler.obtainMessage();
		Bundle b = new Bundle();
		try {
			ApiClient api = new ApiClient(activity);
			JSONObject results = api.commentApp("Android");
			if (results.getInt("status") == 0) {
				msg.what = activity.msgCommented;
			} else {
				msg.what = activity.msgCommentRefused;
			}
			b.putString("msg", results.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			// A malformed reply posts msgError with no bundle, which is shown as the generic server
			// error.
			Message errorMsg = activity.handler.obtainMessage();
			errorMsg.what = activity.msgError;
			activity.handler.sendMessage(errorMsg);
		}
	}
}
