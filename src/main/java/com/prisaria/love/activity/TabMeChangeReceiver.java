/*
 * Each time the broadcast arrives, recomputes the badge flag from stored counters and flags, then
 * swaps the fourth radio button's icon to match.
 */
package com.prisaria.love.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisaria.love.R;
import com.prisaria.love.util.PrefKeys;

/**
 * “我”有变化：有新粉丝、新访客、新反馈、需要签到、新公告或新版本时显示红点，否则去掉
 */
class TabMeChangeReceiver extends BroadcastReceiver {
	final Activity_Launch activity;

	TabMeChangeReceiver(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Because && binds tighter than ||, the check-in count only counts while
		// SIGNNEW_VISIBLE_KEY is true (true when unset); each other test alone sets the flag.
		// Example: checkin 1 with visible false and every other value 0 gives false.
		activity.meHasNew = activity.prefs.getInt(activity.getResources().getString(R.string.pref_new_fans_num), 0) > 0
				|| activity.prefs.getInt(activity.getResources().getString(R.string.pref_new_visitor_num), 0) > 0
				|| activity.prefs.getInt(activity.getResources().getString(R.string.pref_new_feedback_num), 0) > 0
				|| activity.prefs.getInt(activity.getResources().getString(R.string.pref_is_need_checkin), 0) > 0
				&& activity.prefs.getBoolean(PrefKeys.SIGNNEW_VISIBLE_KEY, true)
				|| activity.prefs.getInt("has_notice", 0) == 1 || activity.prefs.getInt("has_update", 0) == 1;
		activity.radioButton4.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(
				activity.meHasNew ? R.drawable.tabmenew : R.drawable.tabme), null, null);
	}
}
