/*
 * Chooses what a tap on a question card opens, based on the card's listType. For "QA" it opens
 * either the list of people who answered the user's own question or the answer screen. For
 * "discover" it always opens the answer screen, and any other type shows a login prompt dialog.
 * Both opening branches pass the question and "from" = "question_list", play the same slide-in
 * transition and log an analytics event.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.internal.Card;

class QaCardClickListener implements Card.OnCardClickListener {final QuestionListFragment.QuestionCard questionCard;

	QaCardClickListener(QuestionListFragment.QuestionCard qaCard) {
		this.questionCard = qaCard;
	}

	@Override
	public void onClick(Card card, View view) {

		// equals is called on listType, so listType must not be null when the card is tapped.
		if (questionCard.listType.equals("QA")) {
			Intent intent;
			// When question.getUser().getUid() equals the stored "uid", Activity_Answer_My_Question_People
			// opens instead of the answer screen.
			if (questionCard.question.getUser().getUid().equals(questionCard.outer.prefs.getString("uid", ""))) {
				intent = new Intent(questionCard.context,
						Activity_Answer_My_Question_People.class);
			} else {
				intent = new Intent(questionCard.context,
						Activity_Answer_Interact.class);
			}
			// The question is passed as an Intent extra, so its type must be one putExtra accepts,
			// such as Serializable or Parcelable.
			intent.putExtra("question", questionCard.question);
			intent.putExtra("from", "question_list");
			// A question.getQid() of "-1" adds isNewPublish. The "discover" branch never sets it.
			if ("-1".equals(questionCard.question.getQid())) {
				intent.putExtra("isNewPublish", true);
			}
			questionCard.context
					.startActivity(intent);
			// The transition is applied right after startActivity so the new screen slides in from
			// the right.
			questionCard.outer.getActivity()
					.overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.fade_out);
			MobclickAgent.onEvent(questionCard.outer.getActivity(),
					"QA_MyCared_QA");
		}
		// 发现
		else if (questionCard.listType.equals("discover")) {
			Intent intent = new Intent(questionCard.context,
					Activity_Answer_Interact.class);
			intent.putExtra("question", questionCard.question);
			intent.putExtra("from", "question_list");
			questionCard.context
					.startActivity(intent);
			questionCard.outer.getActivity()
					.overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.fade_out);
			MobclickAgent.onEvent(questionCard.outer.getActivity(), "QA_QASquare_QA");
		}
		// 未登录状态，弹出提示框
		else {
			// The Bundle keys and the type "question_list" match the prompt built in
			// QuestionUserClickListener.
			ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
			final Bundle data = new Bundle();
			data.putString("title", questionCard.context.getResources().getString(
					R.string.tip));
			data.putString("message", questionCard.context.getResources().getString(
					R.string.click_before_login));
			data.putString(
					"positive",
					questionCard.context.getResources().getString(R.string.login_now));
			data.putString(
					"negative",
					questionCard.context.getResources().getString(
							R.string.dont_not_login));
			data.putString("type", "question_list");
			confirmDialog.setArguments(data);
			// Shown in the question list fragment's child fragment manager under the tag "dialog".
			confirmDialog.show(questionCard.outer.getChildFragmentManager(), "dialog");
		}

	}
}
