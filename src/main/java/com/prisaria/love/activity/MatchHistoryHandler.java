/*
 * Receives the results of the match history load on the UI thread and updates the match history
 * screen. Every branch first ends a running refresh. msgLoad caches the match JSON in preferences
 * under userKey and then parses it. msgRefresh toasts the server's message, and msgError toasts a
 * fixed server error string.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class MatchHistoryHandler extends Handler {

	final Activity_Match_History matchHistory;
	MatchHistoryHandler(Activity_Match_History matchHistory){
		this.matchHistory = matchHistory;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == matchHistory.msgLoad) {

			if (matchHistory.refreshLayout.isRefreshing()) {
				matchHistory.refreshLayout.setRefreshComplete();
			}

			String json = msg.getData().getString("json");
			// The JSON is cached before parsing, so the saved copy is the raw array text.
			matchHistory.preferences.edit().putString(matchHistory.userKey, json)
					.commit();
			
			matchHistory.parseMatches(json);
		} else if (msg.what == matchHistory.msgRefresh) {
			if (matchHistory.refreshLayout.isRefreshing()) {
				matchHistory.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(matchHistory, msg.getData().getString("msg"));
		} else if (msg.what == matchHistory.msgError) {
			if (matchHistory.refreshLayout.isRefreshing()) {
				matchHistory.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(matchHistory, matchHistory.getResources().getString(R.string.server_wrong_try_later));
		}
	}

}
