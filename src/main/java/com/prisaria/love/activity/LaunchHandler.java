/*
 * Writes background results into the account preferences on the UI thread: an unread-notice count,
 * a global-info data object or an app-notice data object. The data branches commit their writes
 * together and then send a local tabme_changes broadcast. The count branch commits and returns
 * without sending one.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.prisaria.love.R;

import org.json.JSONObject;

/**
 * 主界面后台线程的结果：未读通知数（消息红点），全局信息和应用公告（存入配置后通知“我”重新判断红点）
 */
class LaunchHandler extends Handler {
	final Activity_Launch activity;

	LaunchHandler(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		String unreadKey = activity.getResources().getString(R.string.pref_unread_notice_num);
		if (msg.what == activity.msgUnreadNum) {
			// Only a count that grew brings the red dot and the vibration.
			if (msg.arg1 > activity.prefs.getInt(unreadKey, 0)) {
				activity.showMessageTip(msg.arg1);
			}
			// The count is stored after the comparison, so the next message compares against it.
			editor.putInt(unreadKey, msg.arg1).commit();
			return;
		}
		JSONObject data = (JSONObject) msg.obj;
		if (msg.what == activity.msgGlobalInfo) {
			// optInt turns missing numbers into 0, and a missing point keeps the stored value.
			editor.putInt(activity.getResources().getString(R.string.pref_new_fans_num), data.optInt("new_fans_num"))
					.putInt(activity.getResources().getString(R.string.pref_new_visitor_num), data.optInt("new_visitor_num"))
					.putInt(activity.getResources().getString(R.string.pref_new_feedback_num), data.optInt("new_feedback_num"))
					.putInt(activity.getResources().getString(R.string.pref_is_need_checkin), data.optInt("is_need_checkin"))
					.putString("point", data.optString("point", activity.prefs.getString("point", "0")));
			// This reads the old count because the editor has not committed yet; stored 2 with a
			// new 3 shows the tip, while 3 with 3 does not.
			if (data.optInt("unread_notice_num") > activity.prefs.getInt(unreadKey, 0)) {
				activity.showMessageTip(data.optInt("unread_notice_num"));
			}
			editor.putInt(unreadKey, data.optInt("unread_notice_num"));
		} else if (msg.what == activity.msgAppNotice && data.optInt("has_new") == 1) {
			editor.putInt("has_notice", 1).putInt("latest_version" + activity.prefs.getString("uid", "0"), data.optInt("version"));
		}
		editor.commit();
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(activity.getResources().getString(R.string.tabme_changes)));
	}
}
