/*
 * Runs off the UI thread and sends the app version the task was built with. A status-0 reply posts
 * its data object as msgAppNotice. Errors are only logged and other statuses are dropped, so
 * LaunchHandler hears nothing in those cases.
 */
package com.prisaria.love.activity;

import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查是否有新的应用公告，交给 LaunchHandler（msgAppNotice）
 */
class NoticeTask implements Runnable {
	final Activity_Launch activity;
	private final int currentVersion;

	NoticeTask(Activity_Launch activity, int currentVersion) {
		this.activity = activity;
		this.currentVersion = currentVersion;
	}

	@Override
	public void run() {
		try {
			JSONObject response = new ApiClient(activity).getNotice(currentVersion);
			if (response.getInt("status") == 0) {
				Message msg = activity.handler.obtainMessage(activity.msgAppNotice, response.getJSONObject("data"));
				activity.handler.sendMessage(msg);
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
