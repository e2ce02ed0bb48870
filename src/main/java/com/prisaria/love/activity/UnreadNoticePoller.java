/*
 * Runs on its own thread while the activity's running flag is true, posting the unread count as
 * arg1 of each message.
 */
package com.prisaria.love.activity;

import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;

/**
 * 轮询未读通知数，每分钟一次，主界面关闭时停止；数目交给 LaunchHandler（msgUnreadNum）
 */
class UnreadNoticePoller implements Runnable {
	static final long POLL_INTERVAL = 60000;
	final Activity_Launch activity;

	UnreadNoticePoller(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.running) {
			try {
				// A failed request or a reply without data.unread_num posts nothing this round;
				// the loop still sleeps and retries.
				int num = new ApiClient(activity).getUnreadNoticeNum().getJSONObject("data").getInt("unread_num");
				Message msg = activity.handler.obtainMessage(activity.msgUnreadNum, num, 0);
				activity.handler.sendMessage(msg);
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// running is read only after the sleep, so stopping takes up to 60000 ms unless
				// the thread is interrupted.
				Thread.sleep(POLL_INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
