package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到请求的worker
 */
class SignRequestRunnable implements Runnable{
	final Activity_Sign activity;

	SignRequestRunnable(final Activity_Sign activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Message msg = activity.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.checkin();
			if (result.getInt("status") == 0) {
				// 签到成功
				msg.what = activity.msgSigned;
			} else {
				// SignHandler handles msgSignFailed the same way as msgStateFailed and shows "msg"
				// as a toast.
				msg.what = activity.msgSignFailed;
			}
			b.putString("msg", result.getString("msg"));
			msg.setData(b);
			activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = activity.handler.obtainMessage();
			// Any JSON failure becomes msgError, the generic server-error toast.
			msg.what = activity.msgError;
			activity.handler.sendMessage(msg);
		}
	}
}
