/*
 * When the clock icon is tapped, shows a toast with the question's live time formatted by
 * AppHelper, read from the host adapter at tap time.
 */
package com.prisaria.love.adapter;

import android.view.View;

import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

class QuestionClockClickListener implements View.OnClickListener {
    final QuestionAnswerAdapter host;

    QuestionClockClickListener(QuestionAnswerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(host.context, AppHelper.formatLiveTime(host.context, host.question.getLiveTime()));
    }
}
