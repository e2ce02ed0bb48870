/*
 * Shows as a toast a question's live time when its clock is tapped. The question is stored in a
 * final field at construction, so each listener always reports the question it was built with.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.model.Question;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

/**
 * Toasts the question's live time as formatted by AppHelper.formatLiveTime.
 */
class ClockClickListener implements View.OnClickListener {

	final Activity_Answer_My_Question_People outer;

	private final Question question;

	ClockClickListener(Activity_Answer_My_Question_People people, Question question) {
		outer = people;

		this.question = question;
	}

	@Override
	public void onClick(View arg0) {
		// Same action as ClockTextClickListener.
		ToastUtils.show(outer, AppHelper.formatLiveTime(outer, question.getLiveTime()));
	}

}
