/*
 * Loads the answers to one question in the background and hands them to MyQuestionAnswersHandler.
 * It sends msgLoaded with the data.answers array as a JSON string on status 0 and msgRefresh with
 * only the server msg otherwise. When the call or parsing fails, it sends msgError without a
 * Bundle.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class LoadMyAnswersRunnable implements Runnable {

	final Activity_Answer_My_Question_People outer;

	private final String keyword;

	LoadMyAnswersRunnable(Activity_Answer_My_Question_People people, final String key) {
		outer = people;

		keyword = key;
	}

	@Override
	public void run() {
		try {
			final Message msg = outer.handler.obtainMessage();
			final Bundle data = new Bundle();

			final ApiClient client = new ApiClient(outer);
			final JSONObject respJson = client.getAnswerInQuestion(keyword, null);
			Log.d(DisplayConfig.logTag, "my question people==>" + respJson);

			if (respJson.getInt("status") == 0) {
				msg.what = outer.msgLoaded;
				final JSONObject dataJson = respJson.getJSONObject("data");
				// A missing data object or answers array throws JSONException, which routes to
				// msgError even though status was 0.
				data.putString("json", dataJson.getJSONArray("answers").toString());
			} else {
				msg.what = outer.msgRefresh;
			}

			data.putString("msg", respJson.getString("msg"));
			msg.setData(data);
			outer.handler.sendMessage(msg);

		} catch (final ApiException | JSONException e) {
			e.printStackTrace();
			final Message msg = outer.handler.obtainMessage();
			msg.what = outer.msgError;
			outer.handler.sendMessage(msg);
		}

	}

}
