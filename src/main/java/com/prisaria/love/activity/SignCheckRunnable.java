/*
 * Fetches the sign-in state and posts it to the sign activity's handler. Status 0 gives
 * msgStateLoaded with the response's "data" object as a JSON string. Other statuses give
 * msgStateFailed, and request or JSON failures give msgError.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取签到状态的worker
 */
class SignCheckRunnable implements Runnable{
	final Activity_Sign activity;

	SignCheckRunnable(final Activity_Sign activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.isNeedCheckin();
			if (result.getInt("status") == 0) {
				// 获取签到状态成功
				msg.what = activity.msgStateLoaded;
				// SignHandler parses this string again and reads its "is_need_checkin" field. A
				// missing "data" object throws here and turns into msgError.
				b.putString("json", result.getJSONObject("data").toString());
			} else {
				msg.what = activity.msgStateFailed;
			}
			// Read after the status branch. If "msg" is missing, a JSONException is thrown and the
			// handler gets msgError.
			b.putString("msg", result.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			msg.what = activity.msgError;
			activity.handler.sendMessage(msg);
		}
	}
}
