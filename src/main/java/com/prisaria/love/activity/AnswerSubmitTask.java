/*
 * Submits an answer on a worker thread through ApiClient.createAnswer and reports the outcome to
 * the activity's handler as one Message. The response status picks msg.what: 0 gives msgPost with
 * the full JSON attached, -2002 gives msgFailed, and any other status gives msgNetError. An
 * ApiException or JSONException sends a bare msgParseError instead.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class AnswerSubmitTask implements Runnable {
	final Activity_Answer_Interact activity;
	private final String answerContent;
	private final String questionId;

	AnswerSubmitTask(Activity_Answer_Interact activity,
			String answerContent, String questionId) {
		this.activity = activity;
		this.answerContent = answerContent;
		this.questionId = questionId;
	}

	@Override
	public void run() {
		try {
			Message msg = this.activity.handler.obtainMessage();
			Bundle bundle = new Bundle();
			JSONObject json = new ApiClient(this.activity)
					.createAnswer(this.answerContent,
							this.questionId, this.activity.answerId);
			int state = json.getInt("status");
			if (state == 0) {
				msg.what = this.activity.msgPost;
				bundle.putString("json", json.toString());
			} else if (state == -2002) {
				msg.what = this.activity.msgFailed;
			} else {
				msg.what = this.activity.msgNetError;
			}
			// This runs for every status, so a response without "msg" throws here and ends as
			// msgParseError, not as the status-based message.
			bundle.putString("msg", json.getString("msg"));
			// The submitted text is sent back with every result, so the handler has it whether the
			// post succeeded or not.
			bundle.putString("content", this.answerContent);
			msg.setData(bundle);
			this.activity.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			Message msg = this.activity.handler.obtainMessage();
			msg.what = this.activity.msgParseError;
			this.activity.handler.sendMessage(msg);
		}
		
	}
}
