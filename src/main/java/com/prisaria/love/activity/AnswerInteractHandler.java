/*
 * Handles results of the conversation screen's background work on the UI thread and writes into
 * Activity_Answer_Interact's fields. A loaded conversation is cached in preferences under
 * question_detail_ plus questionKey and then parsed. A loaded question rebuilds the adapter and
 * starts loading its conversation.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.adapter.AnswerAdapter;
import com.prisaria.love.model.Answer;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 回答界面的消息：对话加载后缓存并显示；从通知进入时先加载问题；发送被拒（-2002）时提示升级 VIP 或查看对方资料
 */
class AnswerInteractHandler extends Handler {
	final Activity_Answer_Interact activity;

	AnswerInteractHandler(Activity_Answer_Interact activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs for every message, including msgDone, which turns refreshing back on below for
		// its follow-up load.
		if (activity.refreshLayout.isRefreshing()) {
			activity.refreshLayout.setRefreshComplete();
		}
		try {
			if (msg.what == activity.msgRefresh) {
				// Only the data.answers array is kept; the same string is both cached and parsed.
				String answers = new JSONObject(msg.getData().getString("json")).getJSONObject("data").getJSONArray("answers").toString();
				activity.preferences.edit().putString(activity.getResources().getString(R.string.question_detail_)
						+ activity.questionKey, answers).commit();
				activity.parseAnswers(answers);
			} else if (msg.what == activity.msgDone) {
				// Entered from a notice: the question arrives first, then its conversation.
				activity.question = AppHelper.parseQuestion(new JSONObject(msg.getData().getString("json")));
				// The new list starts with one empty Answer, so the adapter has one row before the
				// conversation arrives.
				activity.answers = new ArrayList<Answer>();
				activity.answers.add(new Answer());
				activity.answerAdapter = new AnswerAdapter(activity.answers, activity.question, activity.userId, activity);
				activity.answerList.setAdapter(activity.answerAdapter);
				activity.refreshLayout.setRefreshing(true);
				new Thread(new LoadInteractRunnable(activity, activity.question.getQid())).start();
			} else if (msg.what == activity.msgSubmit || msg.what == activity.msgNetError || msg.what == activity.msgRetry) {
				// These three codes share one action: show the server's msg from the bundle.
				ToastUtils.show(activity, msg.getData().getString("msg"));
			} else if (msg.what == activity.msgParseError) {
				ToastUtils.show(activity, activity.getResources().getString(R.string.server_wrong_try_later));
			} else if (msg.what == activity.msgFailed) {
				new AlertDialog.Builder(activity).setTitle(activity.getResources().getString(R.string.tip))
						.setMessage(activity.getResources().getString(R.string.answer_can_not_reply))
						.setPositiveButton(activity.getResources().getString(R.string.interact_upgrate_vip), new VipDialogClickListener(this))
						.setNegativeButton(activity.getResources().getString(R.string.interact_care_ta), new InteractDialogClickListener(this))
						.create().show();
			}
		} catch (JSONException e) {
			// Any missing key in the reply ends here with the generic error toast.
			e.printStackTrace();
			ToastUtils.show(activity, activity.getResources().getString(R.string.server_wrong_try_later));
		}
	}
}
