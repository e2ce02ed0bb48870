/*
 * Handles a tap on the user area of a question card. For a "look_around" list it shows the login
 * prompt dialog instead of navigating. For every other list type it opens
 * Activity_User_Information with the asker's uid and username and the slide-in transition.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisaria.love.R;

/**
 * 跳转到用户个人信息界面
 *
 */
class QuestionUserClickListener implements View.OnClickListener {
    final QuestionListFragment.QuestionCard holder;
    QuestionUserClickListener(QuestionListFragment.QuestionCard qaCard) {
        this.holder = qaCard;
    }
    @Override
    public void onClick(View v) {
        // 请登录
        if (holder.listType.equals("look_around")) {
            // 未登录状态，弹出提示框
            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            final Bundle data = new Bundle();
            data.putString("title", holder.context.getResources().getString(
                    R.string.tip));
            data.putString("message", holder.context.getResources()
                    .getString(R.string.click_before_login));
            data.putString(
                    "positive",
                    holder.context.getResources().getString(R.string.login_now));
            data.putString(
                    "negative",
                    holder.context.getResources().getString(
                            R.string.dont_not_login));
            data.putString("type", "question_list");
            confirmDialog.setArguments(data);
            // Shown in the list fragment's child fragment manager under the tag "dialog".
            confirmDialog.show(
                    holder.outer
                            .getChildFragmentManager(), "dialog");
        }
        // 已登录状态，跳转到用户信息界面
        else {
            Intent intent = new Intent(holder.context,
                    Activity_User_Information.class);
            // uid is the same question.getUser().getUid() value that QaCardClickListener compares with the
            // stored "uid".
            intent.putExtra("uid", holder.question.getUser().getUid());
            intent.putExtra("username", holder.question.getUser().getUsername());
            // The activity is started from the card's context, while the transition is applied to
            // the fragment's activity.
            holder.context.startActivity(intent);
            holder.outer.getActivity()
                    .overridePendingTransition(R.anim.slide_in_from_right,
                            R.anim.fade_out);
        }
    }
}
