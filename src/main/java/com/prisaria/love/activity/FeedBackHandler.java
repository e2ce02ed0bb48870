/*
 * Applies feedback task results to the activity on the handler's thread, picking a branch by
 * message code. A loaded list is cached in prefs and parsed. A sent text is appended locally as a
 * new comment. Failures show a toast.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.model.Comment;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.util.ToastUtils;

class FeedBackHandler extends Handler {
	final Activity_FeedBack activity;

	FeedBackHandler(Activity_FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == activity.firstPage) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			String json = message.getData().getString("json");
			// commit writes synchronously, so the cached list is saved before parseFeedbacks runs.
			activity.prefs.edit().putString(activity.feedbackPrefKey, json).commit();
			activity.parseFeedbacks(json);
		} else if (message.what == activity.fetchResult) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			String msg = message.getData().getString("msg");
			ToastUtils.show(activity, msg);

		} else if (message.what == activity.submitResult) {
			String content = message.getData().getString("content");
			// The list is not reloaded. The new comment is built here with the current time and
			// the user's uid, then shown at the end.
			Comment comment = new Comment();
			comment.setAddTime(DateUtils.currentTime());
			comment.setContent(content);
			comment.setFromUid(activity.uid);
			activity.feedbacks.add(comment);
			activity.adapter.notifyDataSetChanged();
			AppHelper.scrollToPosition(activity.listView,
					activity.feedbacks.size() - 1, 150);
			// The input is cleared only after a successful send, so a failed send keeps the typed
			// text.
			activity.editText.setText("");
			AppHelper.hideKeyboard(activity, activity.editText);
		} else if (message.what == activity.loadResult) {
			String msg = message.getData().getString("msg");
			ToastUtils.show(activity, msg);

		} else if (message.what == activity.errorResult) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(activity,
					activity.getResources().getString(
							R.string.server_wrong_try_later));
		}
	}
}
