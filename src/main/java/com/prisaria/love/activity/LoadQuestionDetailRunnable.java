/*
 * Fetches a single question by id on a worker thread and posts it to Activity_Answer_Interact's
 * handler. It sends msgDone with data.question as a JSON string on status 0 and msgRetry
 * otherwise, each with the server msg.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadQuestionDetailRunnable implements Runnable {

	final Activity_Answer_Interact outer;

	private final String questionId;

	LoadQuestionDetailRunnable(Activity_Answer_Interact interact, final String id) {
		outer = interact;

		questionId = id;
	}

	@Override
	public void run() {
		final Message msg = outer.handler.obtainMessage();
		final Bundle data = new Bundle();
		try {
			final ApiClient client = new ApiClient(outer);
			final JSONObject respJson = client.getQuestion(questionId);

			if (respJson.getInt("status") == 0) {
				msg.what = outer.msgDone;
				final JSONObject dataJson = respJson.getJSONObject("data");
				data.putString("json", dataJson.getJSONObject("question").toString());

			} else {
				msg.what = outer.msgRetry;
			}

			data.putString("msg", respJson.getString("msg"));
			msg.setData(data);
			outer.handler.sendMessage(msg);
		} catch (final ApiException | JSONException e) {
			e.printStackTrace();
			// When the request or parsing fails, a second message with msgParseError and no Bundle
			// is sent instead; the one obtained at the top is never sent.
			final Message errorMsg = outer.handler.obtainMessage();
			errorMsg.what = outer.msgParseError;
			outer.handler.sendMessage(errorMsg);
		}

	}

}
