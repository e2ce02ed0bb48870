/*
 * Fetches one album page for a user on a background thread and reports to UserPhotosFragment
 * through its handler. Status 0 sends loadedWhat with the photos array as a JSON string, and any
 * other status sends errorWhat. Both carry the server msg and the isDeamon flag, which the handler
 * uses to decide whether to stop the refresh indicator. API or JSON failures send networkErrorWhat
 * with no data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class PhotoListLoadTask implements Runnable {

	private final String uid;
	private final int page;
	private final boolean isDeamon;
	final UserPhotosFragment owner;
	PhotoListLoadTask (UserPhotosFragment owner, String uid, int page, boolean isDeamon) {
		this.owner = owner;
		this.uid = uid;
		this.page = page;
		this.isDeamon = isDeamon;
	}

	@Override
	public void run() {
		// The message comes from the fragment's handler, so it is delivered on that handler's
		// thread rather than this worker.
		Message msg = owner.handler.obtainMessage();
		Bundle b = new Bundle();
		
		try {
			ApiClient client = new ApiClient(owner.getActivity());
			JSONObject json = client.getAlbum(uid, page);
			if (json.getInt("status") == 0) {
				msg.what = owner.loadedWhat;

				String photoJson = json.getJSONObject("data").getJSONArray(
						"photos").toString();

				b.putString("json", photoJson);
			} else {
				msg.what = owner.errorWhat;
			}
			// msg is read for both outcomes. If it is absent, the JSONException sends the
			// network-error message instead.
			b.putString("msg", json.getString("msg"));
			b.putBoolean("isDeamon", isDeamon);
			msg.setData(b);
			owner.handler.sendMessage(msg);
		} catch (NullPointerException ne) {
			// A NullPointerException is only printed, and no message is sent.
			ne.printStackTrace();
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message errorMsg = owner.handler.obtainMessage();
			errorMsg.what = owner.networkErrorWhat;
			owner.handler.sendMessage(errorMsg);
		}
	}
}
