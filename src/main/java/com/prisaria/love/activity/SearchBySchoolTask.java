/*
 * Searches users by province and school name and reports to the activity's handler with the same
 * message codes as SearchByPlaceTask.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Loads one page of users found by school.
class SearchBySchoolTask implements Runnable {
	final Activity_Discover_Search_Result activity;
	private final int page;
	private final String province;
	private final String school;

	SearchBySchoolTask(Activity_Discover_Search_Result activity, int page,
			String province, String school) {
		this.activity = activity;
		this.page = page;
		this.province = province;
		this.school = school;
	}

	@Override
	public void run() {
		try {
			Message message = activity.handler.obtainMessage();
			Bundle bundle = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.getExploreBySchool(page, province, school);
			// Logs the reply before the status check, so failing replies show up in the log.
			Log.d(DisplayConfig.logTag, "explore_getBySchool"
					+ result.toString());
			// Status 0 sends firstPage with the "data"."users" array as JSON text under "json".
			// Any other status sends loadMoreType. Both add "msg".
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
			// The exception is only printed and no message is posted, so the handler hears nothing
			// from this run.
			ex.printStackTrace();
		} catch (ApiException | JSONException e) {
			// API and JSON errors send errorWhat without a bundle.
			e.printStackTrace();
			Message message = activity.handler.obtainMessage();
			message.what = activity.errorWhat;
			activity.handler.sendMessage(message);
		}

	}

}
