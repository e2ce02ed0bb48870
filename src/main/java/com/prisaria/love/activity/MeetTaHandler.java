/*
 * Turns worker results into UI changes and follow-up work on the looper of the fragment's Handler.
 * A load result compares the server's current and last match times and shows an error, starts a
 * countdown for the rest of the 8-hour wait, or offers the match button. A match result clears the
 * need-match flag, charges points for a heart match, restarts the full countdown and opens the
 * matched user. MSG_START_MATCH chains into the normal or quick match task. It reads and writes
 * the fragment's fields directly, chiefly canMeetNow, countDownTimer, usedHeart and prefs.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.prisaria.love.R;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;

import java.text.ParseException;

/**
 * Applies the MSG_* results posted by the worker tasks. Every message is ignored while
 * fragment.isAdded() is false.
 */
class MeetTaHandler extends Handler {
    final MeetTaFragment fragment;

    MeetTaHandler(MeetTaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            if (msg.what == fragment.MSG_LOAD_OK) {
                fragment.refreshLayout.setRefreshComplete();
                String etLast = msg.getData().getString("lasttime");
                String dateNow = msg.getData().getString("currenttime");
                // The raw lasttime string is stored in prefs before it is parsed.
                fragment.prefs.edit().putString("lasttime", etLast).commit();
                // A string that fails to parse leaves its value at 0: with neither parsed the
                // interval is 0 and a full 8-hour countdown starts; with only currenttime parsed
                // the interval is large and the button is offered.
                long time_last = 0;
                long time_current = 0;
                try {
                    //计算距上次约会已经多少时间
                    time_last = fragment.displayDateFormat.parse(etLast).getTime();
                    time_current = fragment.displayDateFormat.parse(dateNow).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Example: last 10:00:00 and current 13:30:00 give 12,600,000 ms, under
                // 28,800,000, so the countdown runs 16,200,000 ms, shown as 04:30:00.
                long intervalTime = (time_current - time_last);
                // A current time before the last match time is shown as a server error and the
                // match button is hidden.
                if (intervalTime < 0) {
                    fragment.canMeetNow = false;
                    fragment.giveMeGirlButton.setVisibility(View.GONE);
                    fragment.stateText.setText(fragment.getActivity().getResources().getString(R.string.server_wrong_try_later));
                } else if (intervalTime < 8 * 60 * 60 * 1000) {
                    fragment.canMeetNow = false;
                    fragment.countDownTimer = fragment.new MeetCountDownTimer(8 * 60 * 60
                            * 1000 - intervalTime, 1000);
                    fragment.countDownTimer.start();
                } else {
                    fragment.giveMeGirlButton.setText(fragment.canMeetLabel);
                    fragment.giveMeGirlButton.setVisibility(View.VISIBLE);
                    fragment.stateText.setVisibility(View.GONE);
                    fragment.canMeetNow = true;
                }
            } else if (msg.what == fragment.MSG_LOAD_FAILED) {
                fragment.refreshLayout.setRefreshComplete();
                fragment.canMeetNow = false;
                fragment.stateText.setText(fragment.getActivity().getResources().getString(R.string.meet_ta_loading_fail));
                fragment.historyButton.setVisibility(View.VISIBLE);
            } else if (msg.what == fragment.MSG_MATCH_OK) {
                fragment.refreshLayout.setRefreshComplete();
                fragment.canMeetNow = false;
                fragment.giveMeGirlButton.setVisibility(View.VISIBLE);
                // A need-match flag of 1 is broadcast once and then reset to 0, so later matches
                // send nothing.
                if (fragment.prefs.getInt(PrefKeys.NEED_MATCH_KEY, 0) == 1) {
                    Intent intent = new Intent(PrefKeys.BROADCAST_CANCEL_NEED_MATCH);
                    LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
                    fragment.prefs.edit().putInt(PrefKeys.NEED_MATCH_KEY, 0).commit();
                }
                if (fragment.usedHeart) {
                    // A match bought with hearts costs two points
                    int currentPoint = CommonUtil.parseIntOrDefault(fragment.prefs.getString("point", "0"), 0);
                    fragment.prefs.edit().putString("point", String.valueOf(currentPoint - 2)).commit();
                    fragment.usedHeart = false;
                    // A heart match can run during a countdown, so that timer is cancelled before
                    // a new one replaces it.
                    fragment.countDownTimer.cancel();
                    MobclickAgent.onEvent(fragment.getActivity(), "meet_ta_success_user_heart");
                } else
                    MobclickAgent.onEvent(fragment.getActivity(), "meet_ta_success_not_use_heart");
                // Every successful match starts a full 8-hour wait of 28,800,000 ms, ticking each
                // second.
                fragment.countDownTimer = fragment.new MeetCountDownTimer(8 * 60 * 60 * 1000, 1000);
                fragment.countDownTimer.start();
                String json = msg.getData().getString("json");
                fragment.openMatchedUser(json);
            } else if (msg.what == fragment.MSG_SERVER_ERROR || msg.what == fragment.MSG_API_ERROR) {
                fragment.refreshLayout.setRefreshComplete();
                fragment.giveMeGirlButton.setText(fragment.canMeetLabel);
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));
            } else if (msg.what == fragment.MSG_INFO_INCOMPLETE) {
                fragment.refreshLayout.setRefreshComplete();
                if (fragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", fragment.getActivity().getResources().getString(R.string.tip));
                    bundle.putString("message", fragment.getResources().getString(R.string.meet_ta_userinfo_not_complete));
                    bundle.putString("positive", fragment.getActivity().getResources().getString(R.string.goto_complete_info));
                    bundle.putString("negative", fragment.getActivity().getResources()
                            .getString(R.string.not_goto_complete_info));
                    bundle.putString("type", "info_not_complete_dialog");
                    ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(fragment.getChildFragmentManager(), "info_not_complete_dialog");
                }
            } else if (msg.what == fragment.MSG_START_MATCH) {
                fragment.refreshLayout.setRefreshComplete();
                // true leads to QuickMatchTask and false to NormalMatchTask.
                boolean isUsePoint = msg.getData().getBoolean("isUsePoint");
                if (isUsePoint)
                    fragment.startQuickMatch();
                else
                    fragment.startNormalMatch();
            } else if (msg.what == fragment.MSG_POINT_NOT_ENOUGH) {
                if (fragment.isAdded()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", fragment.getActivity().getResources().getString(R.string.tip));
                    bundle.putString("message",
                            fragment.getActivity().getResources().getString(R.string.meet_ta_point_not_enough));
                    bundle.putString("positive", fragment.getActivity().getResources().getString(R.string.goto_get_point));
                    bundle.putString("negative", fragment.getActivity().getResources()
                            .getString(R.string.not_goto_get_point));
                    bundle.putString("type", "point_not_enough_dialog");
                    ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(fragment.getChildFragmentManager(), "point_not_enough_dialog");
                }
            } else if (msg.what == fragment.MSG_NETWORK_ERROR) {
                // Called from both load and match paths, so the spinner is completed only when one
                // is showing.
                if (fragment.refreshLayout.isRefreshing())
                    fragment.refreshLayout.setRefreshComplete();
                // A failed match puts back the label that GiveMeGirlClickListener replaced; the
                // match is only offered while canMeetNow is set.
                if (fragment.canMeetNow)
                    fragment.giveMeGirlButton.setText(fragment.canMeetLabel);
                if (fragment.isAdded())
                    ToastUtils.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.server_wrong_try_later));
            }
        }
    }
}
