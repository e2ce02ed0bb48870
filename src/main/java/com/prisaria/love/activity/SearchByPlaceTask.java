/*
 * Runs a search by province, city and district and hands the result to the activity's handler. It
 * uses the same message codes as SearchBySchoolTask and SearchUsersTask.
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

// Loads one page of users found by place.
class SearchByPlaceTask implements Runnable {
	final Activity_Discover_Search_Result activity;
	private final int page;
	private final String province;
	private final String city;
	private final String district;

	SearchByPlaceTask(Activity_Discover_Search_Result activity, int page,
			String province, String city, String district) {
		this.activity = activity;
		this.page = page;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	@Override
	public void run() {
		try {
			Message message = activity.handler.obtainMessage();
			Bundle bundle = new Bundle();
			ApiClient api = new ApiClient(activity);
			JSONObject result = api.getExploreByPlace(page, province, city,
					district);
			// The whole reply is logged before the status is checked, so failing replies are
			// logged too.
			Log.d(DisplayConfig.logTag, "explore_getByPlace" + result.toString());
			// Status 0 posts firstPage with "data"."users" as a JSON string under "json", whatever
			// the page number. Other statuses post loadMoreType. Both carry the server's "msg".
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
		} catch (ApiException | JSONException e) {
			// A failed call or a missing key posts errorWhat with no bundle.
			e.printStackTrace();
			Message message = activity.handler.obtainMessage();
			message.what = activity.errorWhat;
			activity.handler.sendMessage(message);
		} catch (NullPointerException ex) {
			// A NullPointerException is only printed and posts no message.
			ex.printStackTrace();
		}

	}

}
