/*
 * Sends the new question to the server and posts the outcome to the publish activity's handler. A
 * status of 0 becomes msgStepOne, carrying the whole response as "json"; any other status becomes
 * msgStepTwo.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class PublishRunnable implements Runnable{
	final Activity_Tab_Publish activity;

	PublishRunnable(final Activity_Tab_Publish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ApiClient api = new ApiClient(activity);
			// The content is trimmed before sending. The background name, live time and image path
			// are read from the activity when run executes.
			JSONObject result = api.createQuestion(activity.contentEdit.getText().toString().trim(), activity.backgroundName, activity.liveTime, activity.selectedImagePath);
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			if (result.getInt("status") == 0) {
				msg.what = activity.msgStepOne;
				b.putString("json", result.toString());
			} else {
				msg.what = activity.msgStepTwo;
			}
			// If "msg" is missing, a JSONException is thrown, so even a status-0 response ends up
			// as msgError.
			b.putString("msg", result.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			// Failed requests and JSON failures become msgError, which shows a toast and tells the
			// question list that the publish failed.
			msg.what = activity.msgError;
			activity.handler.sendMessage(msg);
		}
	}
}
