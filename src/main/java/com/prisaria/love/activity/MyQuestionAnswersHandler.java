/*
 * Receives LoadMyAnswersRunnable's results on the UI thread for
 * Activity_Answer_My_Question_People. Every outcome stops the refresh indicator if it is running.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class MyQuestionAnswersHandler extends Handler {

	final Activity_Answer_My_Question_People outer;

	MyQuestionAnswersHandler(Activity_Answer_My_Question_People people) {
		outer = people;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == outer.msgLoaded) {
			
			if (outer.refreshLayout.isRefreshing()) {
				outer.refreshLayout.setRefreshComplete();
			}

			final String data = msg.getData().getString("json");
			// Caches the answers JSON in preferences under a key made of a string resource plus
			// the question id, so each question keeps its own copy, then renders it.
			outer.preferences.edit().putString(outer.getResources().getString(R.string.my_question_answer_people) + outer.question.getQid(), data).commit();
			outer.showAnswers(data);
		}
		
		else if (msg.what == outer.msgRefresh) {
			if (outer.refreshLayout.isRefreshing()) {
				outer.refreshLayout.setRefreshComplete();
			}

			ToastUtils.show(outer, msg.getData().getString("msg"));
			// When the server reports a non-zero status, showAnswers receives an empty string
			// rather than data.
			outer.showAnswers("");
		} else if (msg.what == outer.msgError) {
			if (outer.refreshLayout.isRefreshing()) {
				outer.refreshLayout.setRefreshComplete();
			}

			// Failed requests and parse failures get a generic toast with no server text.
			ToastUtils.show(outer, outer.getResources().getString(R.string.server_wrong_try_later));
		}
	}

}
