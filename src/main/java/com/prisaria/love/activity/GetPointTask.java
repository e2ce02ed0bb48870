package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the point balance. It posts msgPointLoaded with "data"."point" as a string, or msgPointFailed on a
 * nonzero status. Both carry "msg".
 */
class GetPointTask implements Runnable {
	final Activity_Get_Point activity;

	GetPointTask(Activity_Get_Point activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.getPoint();

			if (result.getInt("status") == 0) {
				msg.what = activity.msgPointLoaded;

				b.putString("json", result.getJSONObject("data")
						.getString("point").toString());
			} else {
				msg.what = activity.msgPointFailed;
			}
			b.putString("msg", result.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			// A malformed reply posts msgError, which is shown as the generic server error.
			Message msg = activity.handler.obtainMessage();
			msg.what = activity.msgError;
			activity.handler.sendMessage(msg);
		}
	}
}
