/*
 * Handles the result messages that VisitorLoadTask posts for the visitor screen. In each case it
 * first stops the pull-to-refresh spinner, then either caches and parses the visits or shows an
 * error toast; other message codes are ignored.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class VisitorHandler extends Handler {
	final Activity_Visitor visitorActivity;
	VisitorHandler(Activity_Visitor activity) {
		visitorActivity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == visitorActivity.msgSuccess) { // 拉取数据成功
			if (visitorActivity.refreshLayout.isRefreshing()) {
				visitorActivity.refreshLayout.setRefreshComplete();
			}
			// 缓存数据并解析
			String json = msg.getData().getString("json");
			// The raw JSON is saved under cacheKey with a synchronous commit before it is parsed,
			// so the cache holds the most recently fetched list.
			visitorActivity.preferences.edit().putString(visitorActivity.cacheKey, json).commit();
			
			visitorActivity.processJson(json);
		} else if (msg.what == visitorActivity.msgFailure) { // 服务器返回错误信息
			if (visitorActivity.refreshLayout.isRefreshing()) {
				visitorActivity.refreshLayout.setRefreshComplete();
			}
			// The text is the server's msg field, which VisitorLoadTask copies into the Bundle on
			// both success and failure.
			ToastUtils.show(visitorActivity, msg.getData().getString("msg"));
		} else if (msg.what == visitorActivity.msgError) { // 服务器抽风
			if (visitorActivity.refreshLayout.isRefreshing()) {
				visitorActivity.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(visitorActivity, visitorActivity.getResources().getString(R.string.server_wrong_try_later));
		}
	}
}
