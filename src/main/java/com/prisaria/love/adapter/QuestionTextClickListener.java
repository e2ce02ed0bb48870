/*
 * Handles taps on the clock text the same way as the icon: it shows a toast of the host question's
 * live time, formatted when tapped.
 */
package com.prisaria.love.adapter;

import android.view.View;

import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

class QuestionTextClickListener implements View.OnClickListener {
    final QuestionAnswerAdapter host;

    QuestionTextClickListener(QuestionAnswerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.show(host.context, AppHelper.formatLiveTime(host.context, host.question.getLiveTime()));
    }
}
