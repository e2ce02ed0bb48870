/*
 * Sends an unfollow request on a worker thread and reports the outcome to the fragment's handler.
 * Status 0 becomes msgReload, any other status becomes msgCancelFailed, and a thrown API or JSON
 * error becomes msgServerError. PeopleListFragment.uncareUser starts it after showing the refresh
 * indicator, and PeopleHandler hides that indicator.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class CancelCareTask implements Runnable {

	final PeopleListFragment fragment;
	private final String uid;
	private final String username;

	CancelCareTask(PeopleListFragment fragment, String uid, String username) {
		this.fragment = fragment;
		this.uid = uid;
		this.username = username;
	}

	@Override
	public void run() {
		try {
			Message msg = fragment.handler.obtainMessage();
			Bundle data = new Bundle();
			JSONObject resp = new ApiClient(fragment.getActivity()).unfollow(uid);
			// On any non-zero status PeopleHandler builds its toast from the username, not from
			// the server text. On success it shows msg.
			if (resp.getInt("status") == 0) {
				msg.what = fragment.msgReload;
			} else {
				msg.what = fragment.msgCancelFailed;
			}
			data.putString("msg", resp.getString("msg"));
			data.putString("username", username);
			msg.setData(data);
			fragment.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			// This message has no bundle, so the handler shows a fixed resource string.
			Message errorMsg = fragment.handler.obtainMessage();
			errorMsg.what = fragment.msgServerError;
			fragment.handler.sendMessage(errorMsg);
		}
	}
}
