/*
 * Turns search task messages into screen updates. A page of users is parsed into the grid, a
 * nonzero status shows the server's text, and an error shows a generic message.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.ToastUtils;

class SearchResultHandler extends Handler {
	final Activity_Discover_Search_Result activity;

	SearchResultHandler(Activity_Discover_Search_Result activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == activity.firstPage) {
			// Unlike the error branch, this stops the refresh indicator without checking
			// isRefreshing.
			activity.refreshLayout.setRefreshComplete();
			String json = message.getData().getString("json");
			// firstPage arrives for every page, so only page 1 is cached. Otherwise later pages
			// would replace the cached first page.
			if (activity.page == 1) {
				activity.prefs.edit().putString(activity.cacheKey, json)
						.commit();
			}
			Log.d(DisplayConfig.logTag, "search result==" + json);
			activity.parseResults(json);
		} else if (message.what == activity.loadMoreType) {
			activity.refreshLayout.setRefreshComplete();
			String msg = message.getData().getString("msg");
			ToastUtils.show(activity, msg);
		} else if (message.what == activity.errorWhat) {
			if (activity.refreshLayout.isRefreshing()) {
				activity.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(activity,
					activity.getResources().getString(
							R.string.server_wrong_try_later));
		}
	}
}
