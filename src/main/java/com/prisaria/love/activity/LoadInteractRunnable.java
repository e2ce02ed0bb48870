/*
 * Fetches the answer history for a question and the activity's answerId off the UI thread and
 * posts the outcome to Activity_Answer_Interact's handler. It sends msgRefresh with the full
 * response on status 0 and msgSubmit otherwise, both with the server msg, or msgParseError when
 * the request or parsing fails.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadInteractRunnable implements Runnable {

	final Activity_Answer_Interact outer;

	private final String questionId;

	LoadInteractRunnable(Activity_Answer_Interact interact, final String id) {
		outer = interact;

		questionId = id;
	}

	@Override
	public void run() {
		try {
			final ApiClient client = new ApiClient(outer);
			final JSONObject respJson = client.getAnswerHistory(questionId, outer.answerId, null);

			final Message msg = outer.handler.obtainMessage();
			final Bundle data = new Bundle();

			if (respJson.getInt("status") == 0) {
				msg.what = outer.msgRefresh;
				// The whole response string is passed on, not only its data object.
				data.putString("json", respJson.toString());
			} else {
				msg.what = outer.msgSubmit;
			}

			data.putString("msg", respJson.getString("msg"));
			msg.setData(data);
			outer.handler.sendMessage(msg);

		} catch (final ApiException | JSONException e) {
			e.printStackTrace();
			final Message msg = outer.handler.obtainMessage();
			msg.what = outer.msgParseError;
			outer.handler.sendMessage(msg);
		}
	}

}
