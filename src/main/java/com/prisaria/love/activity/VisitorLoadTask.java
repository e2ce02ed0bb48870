/*
 * Fetches the visitor list through ApiClient and posts the outcome to the visitor activity's
 * handler as a success, failure or error message. A status of 0 counts as success, and the visits
 * array is sent as a JSON string; any other status is a failure. An ApiException or a
 * JSONException becomes an error message that carries no data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one message per run, a failed request included, so the handler always dismisses the
 * loading dialog.
 */
class VisitorLoadTask implements Runnable {
	final Activity_Visitor visitorActivity;
	VisitorLoadTask(Activity_Visitor activity) {
		visitorActivity = activity;
	}
	@Override
	public void run() {
		try {
			Message msg = visitorActivity.handler.obtainMessage();
			Bundle data = new Bundle();
			ApiClient client = new ApiClient(visitorActivity);
			JSONObject obj = client.getVisitor();
			if (obj.getInt("status") == 0) { // API调用成功
				msg.what = visitorActivity.msgSuccess;
				JSONObject dataObj = obj.getJSONObject("data");
				data.putString("json", dataObj.getJSONArray("visits").toString());
			} else { // Server turned down
				msg.what = visitorActivity.msgFailure;
			}
			// msg is read on both the success and failure paths, so a response without it throws
			// JSONException and ends as an error message instead.
			data.putString("msg", obj.getString("msg"));
			msg.setData(data);
			visitorActivity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = visitorActivity.handler.obtainMessage();
			msg.what = visitorActivity.msgError;
			visitorActivity.handler.sendMessage(msg);
		}
	}
}
