package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.model.Question;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

/**
 * Toasts the answer's creation time as formatted by AppHelper.formatLiveTime.
 */
class ShowAnswerDetailClickListener implements View.OnClickListener {

	final Activity_Answer_My_Question_People outer;

	private final Question answer;

	ShowAnswerDetailClickListener(Activity_Answer_My_Question_People people, Question a) {
		outer = people;

		answer = a;
	}

	@Override
	public void onClick(View arg0) {
		// Same action as ShowAnswerTipClickListener.
		ToastUtils.show(outer, AppHelper.formatLiveTime(outer, answer.getLiveTime()));
	}

}
