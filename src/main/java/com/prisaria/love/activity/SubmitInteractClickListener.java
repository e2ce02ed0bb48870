/*
 * Sends a typed answer with a local echo. The trimmed text is first appended to the conversation
 * as a new Answer with the stored avatar and VIP flag, and the input is cleared and the list
 * scrolled. Only then does submitAnswer send the text for the question.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.view.View;

import com.prisaria.love.model.Answer;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.DateUtils;

class SubmitInteractClickListener implements View.OnClickListener {

	final Activity_Answer_Interact outer;

	SubmitInteractClickListener(Activity_Answer_Interact interact) {
		outer = interact;
	}

	@Override
	public void onClick(View arg0) {
		final String content = outer.answerEdit.getText().toString().trim();
		// Whitespace-only input trims to empty and is ignored, even though InputTextWatcher leaves
		// the button clickable for it.
		if (!"".equals(content)) {
			final Answer a = new Answer();
			a.setAddTime(DateUtils.currentTime());
			a.setContent(outer.answerEdit.getText().toString().trim());
			a.setFromUid(outer.userId);
			final User user = new User();
			user.setAvatar(outer.preferences.getString("avatar", ""));
			user.setIsVip(CommonUtil.parseIntOrDefault(outer.preferences.getString("is_vip", "0"), 0));
			a.setUser(user);
			outer.answers.add(a);
			outer.answerAdapter.notifyDataSetChanged();
			AppHelper.scrollToPosition(outer.answerList, outer.answers.size() - 1, 150);
			outer.answerEdit.setText("");
			outer.answerNullText.setVisibility(View.GONE);
			// Clearing answerListEmpty stops the touch listener from bringing back the empty-list
			// notice.
			outer.answerListEmpty = false;
			outer.submitAnswer(content, outer.question.getQid());
			MobclickAgent.onEvent(outer, "Interact_Submit");
		}

	}

}
