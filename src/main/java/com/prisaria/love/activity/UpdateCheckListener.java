/*
 * Handles the update-check result by saving a has_update flag and broadcasting the tabme_changes
 * action.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.prisaria.love.R;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 启动时的静默版本检查：有新版本（状态 0）时记下，“我”显示红点
 */
class UpdateCheckListener implements UmengUpdateListener {
	final Activity_Launch activity;

	UpdateCheckListener(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		if (updateStatus == 0) {
			// commit stores has_update before the broadcast, so a receiver reading has_update == 1
			// sees it. Other statuses leave the flag unchanged.
			activity.prefs.edit().putInt("has_update", 1).commit();
			LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(activity.getResources().getString(R.string.tabme_changes)));
		}
	}
}
