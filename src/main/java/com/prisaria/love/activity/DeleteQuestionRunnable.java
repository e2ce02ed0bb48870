/*
 * Runs the delete-question request off the UI thread and reports to UserQaFragment's handler. It
 * sends deletedWhat on status 0 and deleteErrorWhat otherwise, both carrying the server's msg
 * text, or networkErrorWhat when the call or JSON parsing fails.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteQuestionRunnable implements Runnable {

	final UserQaFragment outer;

	private final String questionId;

	DeleteQuestionRunnable(final UserQaFragment qaFragment, final String id) {
		outer = qaFragment;

		questionId = id;
	}

	@Override
	public void run() {
		try {
			final Message msg = outer.handler.obtainMessage();
			final Bundle data = new Bundle();

			final ApiClient client = new ApiClient(outer.getActivity());
			final JSONObject respJson = client.deleteQuestion(questionId);
			if (respJson.getInt("status") == 0) {
				msg.what = outer.deletedWhat;
			} else {
				msg.what = outer.deleteErrorWhat;
			}

			data.putString("msg", respJson.getString("msg"));
			msg.setData(data);
			outer.handler.sendMessage(msg);

		} catch (final ApiException | JSONException e) {
			e.printStackTrace();
			final Message msg = outer.handler.obtainMessage();
			msg.what = outer.networkErrorWhat;
			outer.handler.sendMessage(msg);
		}

	}

}
