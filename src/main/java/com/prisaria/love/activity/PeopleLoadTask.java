/*
 * Fetches one page of the fragment's list type on a worker thread and posts the outcome to the
 * fragment's handler. Status 0 becomes msgLoaded with the full response JSON, any other status
 * becomes msgLoadFailed, and both carry the server's msg. An API error leaves resp null, and that
 * case, like any JSON error, ends as msgServerError. The page is fixed when the task is built, so
 * it is the page loadPage has just set.
 */
package com.prisaria.love.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class PeopleLoadTask implements Runnable {
	
	final PeopleListFragment fragment;
	private final int page;

	PeopleLoadTask(PeopleListFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void run() {
		Message msg = fragment.handler.obtainMessage();
		Bundle data = new Bundle();
		JSONObject resp = null;
		try {
			if (fragment.listType.equals("my_care")) {
				resp = new ApiClient(fragment.getActivity()).getFollow(page);
			} else if (fragment.listType.equals("care_me")) {
				resp = new ApiClient(fragment.getActivity()).getFans(page);
			} else if (fragment.listType.equals("discover")) {
				resp = new ApiClient(fragment.getActivity()).getExploreByRecommend(page);
			} else if (fragment.listType.equals("look_around")) {
				// look_around takes no page. It sends "1" when the stored "sex" preference is "1"
				// and "0" for any other or missing value, together with the stored birthday or "".
				SharedPreferences sharedpreferences = fragment.prefs;
				String s;
				if (sharedpreferences.getString("sex", "").equals("1"))
					s = "1";
				else
					s = "0";
				resp = new ApiClient(fragment.getActivity()).getCoolUser(s, fragment.prefs.getString(
						"birthday", ""));
			}
		} catch (ApiException e) {
			e.printStackTrace();
		}
		try {
			if (resp.getInt("status") == 0) {
				msg.what = fragment.msgLoaded;
				// The whole response is passed on, because loadFromJson reads data.users from it
				// and PeopleHandler caches the same string for page 1.
				data.putString("json", resp.toString());
			} else {
				msg.what = fragment.msgLoadFailed;
			}
			data.putString("msg", resp.getString("msg"));
			msg.setData(data);
			fragment.handler.sendMessage(msg);
		} catch (JSONException | NullPointerException e) {
			// A failed request leaves resp null, and is reported as msgServerError too.
			e.printStackTrace();
			Message errorMsg = fragment.handler.obtainMessage();
			errorMsg.what = fragment.msgServerError;
			fragment.handler.sendMessage(errorMsg);
		}
	}
}
