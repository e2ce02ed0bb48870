/*
 * Runs on a worker thread and sends requestId through ApiClient.reportUser. It posts
 * msgRemoveSuccess for status 0 and msgRemoveFailed otherwise to the PeopleListFragment handler,
 * with the server text and username attached. An ApiException or JSONException posts a bare
 * msgServerError.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveFanTask implements Runnable {
	final PeopleListFragment owner;
	private final String requestId;
	private final String username;

	RemoveFanTask(PeopleListFragment fansListFragment, String requestId,String username ) {
		this.owner = fansListFragment;
		this.requestId = requestId;
		this.username=username;
	}

	@Override
	public void run() {
		
		try {
			Message msg = this.owner.handler.obtainMessage();
			Bundle bundle = new Bundle();
			JSONObject json = new ApiClient(this.owner.getActivity())
					.reportUser(this.requestId);
			int state = json.getInt("status");
			if (state == 0) {
				msg.what = this.owner.msgRemoveSuccess;
			} else {
				msg.what = this.owner.msgRemoveFailed;
			}
			// This is read for both statuses, so a response without "msg" ends in the catch as
			// msgServerError.
			bundle.putString("msg", json.getString("msg"));
			// The username is the only field in the reply that identifies which user the result
			// concerns.
			bundle.putString("username", this.username);
			msg.setData(bundle);
			this.owner.handler.sendMessage(msg);
		}catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = this.owner.handler.obtainMessage();
			msg.what = this.owner.msgServerError;
			this.owner.handler.sendMessage(msg);
		}
	}
}
