/*
 * Searches users by a keyword through getExploreByIndustry and reports to the activity's handler
 * with the same codes as the place and school searches.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchUsersTask implements Runnable {
	final Activity_Discover_Search_Result activity;
	private final int page;
	private final String keyword;

	SearchUsersTask(Activity_Discover_Search_Result activity, int page,
			String keyword) {
		this.activity = activity;
		this.page = page;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			Message message = activity.handler.obtainMessage();
			Bundle bundle = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.getExploreByIndustry(page, keyword);
			// Status 0 posts firstPage with "data"."users" as JSON under "json", and other
			// statuses post loadMoreType. Both carry "msg". Unlike those searches, the reply is
			// not logged.
			if (result.getInt("status") == 0) {
				message.what = activity.firstPage;
				JSONObject data = result.getJSONObject("data");
				JSONArray users = data.getJSONArray("users");
				bundle.putString("json", users.toString());
			} else {
				message.what = activity.loadMoreType;
			}
			bundle.putString("msg", result.getString("msg"));
			message.setData(bundle);
			activity.handler.sendMessage(message);
		} catch (NullPointerException ex) {
			// A NullPointerException is printed without posting anything.
			ex.printStackTrace();
		} catch (ApiException | JSONException e) {
			// API or JSON failures post errorWhat with no bundle.
			e.printStackTrace();
			Message message = activity.handler.obtainMessage();
			message.what = activity.errorWhat;
			activity.handler.sendMessage(message);
		}
	}
}
