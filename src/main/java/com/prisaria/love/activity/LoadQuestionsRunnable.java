/*
 * Loads one page of questions for a key on a worker thread and reports to UserQaFragment's
 * handler. It sends loadedWhat with data.questions as a JSON string on status 0 and errorWhat
 * otherwise, both with the server msg, or networkErrorWhat when the call or parsing fails.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadQuestionsRunnable implements Runnable {

	final UserQaFragment outer;

	private final String keyword;
	private final int page;

	LoadQuestionsRunnable(final UserQaFragment qaFragment, final String key, final int pageno) {
		outer = qaFragment;

		keyword = key;
		page = pageno;
	}

	@Override
	public void run() {
		try {
			// The ApiClient takes the fragment's activity as its context, and it is read on this
			// worker thread when the run starts.
			final ApiClient client = new ApiClient(outer.getActivity());
			final JSONObject respJson = client.getUserQuestion(keyword, page);

			final Message msg = outer.handler.obtainMessage();
			final Bundle data = new Bundle();

			if (respJson.getInt("status") == 0) {
				msg.what = outer.loadedWhat;

				final JSONObject dataJson = respJson.getJSONObject("data");
				data.putString("json", dataJson.getJSONArray("questions").toString());
			} else {
				msg.what = outer.errorWhat;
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
