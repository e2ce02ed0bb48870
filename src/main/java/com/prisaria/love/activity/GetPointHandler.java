/*
 * Applies point and comment results to the screen. Loaded balances are cached in prefs under
 * "point" and shown. Adding a point raises the cached value locally by 1, and a successful comment
 * raises it by 3, instead of fetching it again. Failures show a toast.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

class GetPointHandler extends Handler {
	final Activity_Get_Point activity;

	GetPointHandler(Activity_Get_Point activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == this.activity.msgPointLoaded) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			String point = message.getData().getString("json");
			// The point string is stored as received and replaced on each load, which also
			// overwrites any local increments.
			activity.prefs.edit().putString("point", point).commit();
			activity.pointText.setText(point);
		} else if (message.what == this.activity.msgPointFailed) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			String msg = message.getData().getString("msg");
			ToastUtils.show(activity, msg);
		} else if (message.what == activity.msgPointAdded) {
			// A missing or non-numeric cached value counts as 0, so "7" becomes 8 and "abc"
			// becomes 1.
			int point = CommonUtil.parseIntOrDefault(activity.prefs.getString(
					"point", "0"), 0);
			activity.prefs.edit().putString("point", (point + 1) + "").commit();
			activity.pointText.setText((point + 1) + "");
			ToastUtils.show(activity, activity.getResources().getString(
					R.string.add_one_point_success));
		} else if (message.what == activity.msgPointAddFailed) {
			// Unlike the loaded and error cases, the add results leave the refresh indicator
			// alone.
			ToastUtils.show(activity, activity.getResources().getString(
					R.string.add_one_point_fail));
		} else if (message.what == activity.msgError) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(activity,
					activity.getResources().getString(R.string.server_wrong_try_later));
		} else if (message.what == activity.msgCommented) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			int point = CommonUtil.parseIntOrDefault(activity.prefs.getString(
					"point", "0"), 0);
			// Both edits go in one commit, so the new balance and the commented flag are saved
			// together.
			activity.prefs.edit()
					.putString("point", (point + 3) + "")
					.putBoolean(PrefKeys.IS_COMMENT_KEY, true).commit();
			activity.commentButton.setVisibility(View.GONE);
			activity.pointText.setText((point + 3) + "");
			ToastUtils.show(activity, activity.getResources().getString(
					R.string.comment_success));
			MobclickAgent.onEvent(activity, "GetPoint_comment_success");
		} else if (message.what == activity.msgCommentRefused) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			// A refusal also marks the app as commented and hides the button, the same as a
			// success, but it leaves the balance unchanged.
			activity.prefs.edit().putBoolean(PrefKeys.IS_COMMENT_KEY, true)
					.commit();
			activity.commentButton.setVisibility(View.GONE);
			String msg = message.getData().getString("msg");
			ToastUtils.show(activity, msg);
		}
	}
}
