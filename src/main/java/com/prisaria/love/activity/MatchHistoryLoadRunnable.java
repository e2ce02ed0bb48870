/*
 * Fetches the match history on a worker thread and posts the outcome to the match history screen's
 * handler. Status 0 sends msgLoad with only the data.matchs array as "json", and other statuses
 * send msgRefresh. API or JSON failures send msgError with no data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

/**
 * 加载匹配历史
 */
class MatchHistoryLoadRunnable implements Runnable {

	final Activity_Match_History matchHistory;
	MatchHistoryLoadRunnable(Activity_Match_History matchHistory){
		this.matchHistory = matchHistory;
	}
	
	@Override
	public void run() {
		try {
			Message msg = matchHistory.handler.obtainMessage();
			Bundle b = new Bundle();
			ApiClient ac = new ApiClient(matchHistory);
			JSONObject response = ac.getMatchHistory();
			int status = response.getInt("status");
			if (status == 0) {
				msg.what = matchHistory.msgLoad;
				// A success response that lacks data or matchs throws here, so msgError is sent
				// instead of msgLoad.
				String json = response.getJSONObject("data")
						.getJSONArray("matchs").toString();
				b.putString("json", json);
			} else {
				msg.what = matchHistory.msgRefresh;
			}
			b.putString("msg", response.getString("msg"));
			msg.setData(b);
			matchHistory.handler.sendMessage(msg);

		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = matchHistory.handler.obtainMessage();
			msg.what = matchHistory.msgError;
			matchHistory.handler.sendMessage(msg);
		}
	}

}
