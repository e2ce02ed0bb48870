/*
 * Shows as a toast the live time of a question card's question when its clock is tapped.
 * holder.question is read on each tap, so a card given a new question shows the new one.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

/**
 * Shows as a toast whatever AppHelper.formatLiveTime returns for question.getLiveTime().
 */
class CardClockClickListener implements View.OnClickListener {final QuestionListFragment.QuestionCard holder;

        CardClockClickListener(QuestionListFragment.QuestionCard qaCard) {
            this.holder = qaCard;
        }

        public void onClick(View v)
        {
            ToastUtils.show(holder.outer.getActivity(),
                    AppHelper.formatLiveTime(holder.outer.getActivity(), holder.question.getLiveTime()));
        }
    };
