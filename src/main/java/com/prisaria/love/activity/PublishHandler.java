/*
 * Receives the result codes posted by PublishRunnable and reports the publish outcome. Each branch
 * first ends the pull-to-refresh spinner if it is running. It then sends a local broadcast whose
 * action is the publish_brocast string resource, with an "isSuccess" extra. Only msgStepOne
 * reports true and logs the analytics event. msgError also shows the generic server-error toast,
 * while msgStepTwo reports failure without a toast. Any other code is ignored.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 执行提问的Handler
 */
class PublishHandler extends Handler {

	final Activity_Tab_Publish activity;

	PublishHandler(final Activity_Tab_Publish activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == activity.msgStepOne) {
			if (activity.pullToRefreshLayout.isRefreshing()) {
				activity.pullToRefreshLayout.setRefreshComplete();
			}
			Bundle b = msg.getData();
			String json = b.getString("json");
			// A broadcast sent through LocalBroadcastManager reaches only receivers registered
			// with it inside this app's process.
			Intent intent = new Intent(activity.getResources().getString(R.string.publish_brocast));
			intent.putExtra("isSuccess", true);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			MobclickAgent.onEvent(activity, "PublishTab_Publish");

		} else if (msg.what == activity.msgStepTwo) {
			if (activity.pullToRefreshLayout.isRefreshing()) {
				activity.pullToRefreshLayout.setRefreshComplete();
			}
			Intent intent = new Intent(activity.getResources().getString(R.string.publish_brocast));
			intent.putExtra("isSuccess", false);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		} else if (msg.what == activity.msgError) {
			// 请求或解析错误
			if (activity.pullToRefreshLayout.isRefreshing()) {
				activity.pullToRefreshLayout.setRefreshComplete();
			}
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_wrong_try_later));
			Intent intent = new Intent(activity.getResources().getString(R.string.publish_brocast));
			intent.putExtra("isSuccess", false);
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		}
	}
}
