/*
 * Shows as a toast the live time when a card's clock text is tapped. The fragment's activity is
 * the context for both formatting and display, and holder.question is read on each tap.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;

/**
 * Identical to CardClockClickListener. Keep the two in step if either changes.
 */
class CardClockTextClickListener implements View.OnClickListener {final QuestionListFragment.QuestionCard holder;

        CardClockTextClickListener(QuestionListFragment.QuestionCard qaCard) {
            this.holder = qaCard;
        }

        @Override
        public void onClick(View v) {
            ToastUtils.show(holder.outer.getActivity(),
                    AppHelper.formatLiveTime(holder.outer.getActivity(), holder.question.getLiveTime()));
        }
    };
