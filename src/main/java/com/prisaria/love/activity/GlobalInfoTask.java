/*
 * Runs off the UI thread and asks the server for global info. Only a status-0 reply posts its data
 * object as msg.obj. A failed call, bad JSON or any other status sends nothing, so LaunchHandler
 * is not called.
 */
package com.prisaria.love.activity;

import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载全局信息（新粉丝、新访客、新反馈、未读通知、是否需要签到），交给 LaunchHandler（msgGlobalInfo）
 */
class GlobalInfoTask implements Runnable {
	final Activity_Launch activity;

	GlobalInfoTask(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			JSONObject response = new ApiClient(activity).getGlobalInfo();
			if (response.getInt("status") == 0) {
				Message msg = activity.handler.obtainMessage(activity.msgGlobalInfo, response.getJSONObject("data"));
				activity.handler.sendMessage(msg);
			}
		} catch (ApiException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
