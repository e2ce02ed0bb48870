/*
 * Turns result codes posted by the fragment's background tasks, such as FollowTask, UnfollowTask
 * and AvatarFetchTask, into UI work on the thread whose Looper it was created with. The
 * no-argument Handler constructor binds it to that thread. Each branch compares msg.what with one
 * of the fragment's code fields, reads data from the Bundle under keys such as "msg", "json",
 * "uid_to_load" and "from", and usually ends any pull-to-refresh first. The branches then update
 * the follow button, cached preferences, dialogs or toasts, and some reload the viewed user.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ToastUtils;

/**
 * 创建新的类处理消息
 */
class UserInfoHandler extends Handler {

    final UserInfoFragment activity;

    UserInfoHandler(UserInfoFragment fragment) {
        this.activity = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        // Nothing runs unless activity.isAdded() is true. Messages arriving otherwise are dropped.
        if (activity.isAdded()) {
            // This is an if-else chain because case labels must be constants, and fields read
            // through activity are not constant expressions.
            if (msg.what == activity.msgUserLoaded) {
                if (activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                String json = msg.getData().getString("json");
                // The JSON is cached before either uid check, so even a load for another uid
                // refreshes the cache entry.
                activity.prefs.edit().putString(activity.infoCacheKey, json).commit();
                // When the loaded uid is the signed-in user's own (stored "uid", default "0"), the
                // info is saved to prefs and a local broadcast lets other screens pick up the
                // change.
                if (msg.getData().getString("uid_to_load").equals(activity.prefs.getString("uid", "0"))) {
                    AppHelper.saveUserInfo(json, activity.prefs);
                    Intent intent = new Intent(activity.getResources().getString(
                            R.string.modify_informaiton_broadcast));
                    android.support.v4.content.LocalBroadcastManager.getInstance(activity.getActivity()).sendBroadcast(
                            intent);
                }
                // Rendering happens only when the result is for the uid this fragment shows now,
                // so a late result for another uid updates caches but not the view.
                if (msg.getData().getString("uid_to_load").equals(activity.uid)) {
                    activity.renderUser(json);
                }
            } else if (msg.what == activity.msgUserLoadFailed) {
                if (activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                // A load failure shows the server's own message text.
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgFollowSuccess){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                // The button switches to its unfollow look, and the new listener replaces the
                // follow listener, so the next tap unfollows.
                activity.careButton.setText(activity.getActivity().getResources().getString(R.string.uncare_ta));
                /*
				 * 修改关注状态
				 */
                activity.careButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_unfollow), null, null, null);
                activity.careButton.setBackgroundResource(R.drawable.bg_reg_button);
                activity.careButton.setOnClickListener(activity.new UnfollowClickListener());
                if(msg.getData().getString("from").equals("find")){
                    // A follow from "find" deducts 2 points from the cached balance. A stored "10"
                    // becomes "8", because the subtraction runs before the string concatenation.
                    int myPoint = CommonUtil.parseIntOrDefault(activity.prefs.getString("point", "0"), 0);
                    activity.prefs.edit().putString("point", myPoint - 2 + "").commit();
                }
                activity.loadUser(activity.uid, true);
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgFollowLimit){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();

                // The limit dialog shows the server's message. The tag "care_people_limit_dialog"
                // is passed both as the "type" argument and as the fragment tag, and the child
                // fragment manager ties the dialog to this fragment.
                Bundle upgradeBundle = new Bundle();
                upgradeBundle.putString("title", activity.getActivity().getResources().getString(R.string.tip));
                upgradeBundle.putString("message", msg.getData().getString("msg"));
                upgradeBundle.putString("positive", activity.getActivity().getResources().getString(R.string.confirm));
                upgradeBundle.putString("negative", activity.getActivity().getResources().getString(R.string.cancel));
                upgradeBundle.putString("type", "care_people_limit_dialog");
                ConfirmDialogFragment upgradeFragment = new ConfirmDialogFragment();
                upgradeFragment.setArguments(upgradeBundle);
                upgradeFragment.show(activity.getChildFragmentManager(), "care_people_limit_dialog");
            }
            else if(msg.what == activity.msgFollowFailed){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            } else if (msg.what == activity.msgCode20) {
                // This only shows a toast and leaves the refresh state as it is.
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            } else if(msg.what == activity.msgInfoIncomplete){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();

                // Unlike the limit dialog, this one uses fixed strings and ignores any server
                // text. Its positive button offers to go and complete the profile.
                Bundle upgradeBundle = new Bundle();
                upgradeBundle.putString("title", activity.getActivity().getResources().getString(R.string.tip));
                upgradeBundle.putString("message", activity.getActivity().getResources().getString(R.string.userinfo_not_complete));
                upgradeBundle.putString("positive", activity.getActivity().getResources().getString(R.string.goto_complete_info));
                upgradeBundle.putString("negative", activity.getActivity().getResources().getString(R.string.not_goto_complete_info));
                upgradeBundle.putString("type", "info_not_complete_dialog");
                ConfirmDialogFragment upgradeFragment = new ConfirmDialogFragment();
                upgradeFragment.setArguments(upgradeBundle);
                upgradeFragment.show(activity.getChildFragmentManager(), "info_not_complete_dialog");
            } else if(msg.what == activity.msgPointNotEnough){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();

                // The point dialog uses fixed strings with the "point_not_enough_dialog" type and
                // tag.
                Bundle upgradeBundle = new Bundle();
                upgradeBundle.putString("title", activity.getActivity().getResources().getString(R.string.tip));
                upgradeBundle.putString("message", activity.getActivity().getResources().getString(R.string.point_not_enough));
                upgradeBundle.putString("positive", activity.getActivity().getResources().getString(R.string.confirm));
                upgradeBundle.putString("negative", activity.getActivity().getResources().getString(R.string.cancel));
                upgradeBundle.putString("type", "point_not_enough_dialog");
                ConfirmDialogFragment upgradeFragment = new ConfirmDialogFragment();
                upgradeFragment.setArguments(upgradeBundle);
                upgradeFragment.show(activity.getChildFragmentManager(), "point_not_enough_dialog");
            } else if(msg.what  == activity.msgUnfollowSuccess){
                if (activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();

                // This mirrors the follow-success branch in reverse. The button and listener go
                // back to follow, and no points change.
                activity.careButton.setText(activity.getActivity().getResources().getString(R.string.care_ta));
                activity.careButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.ic_follow), null, null, null);
                activity.careButton.setBackgroundResource(R.drawable.bg_button);
                activity.careButton.setOnClickListener(activity.new FollowClickListener());
                activity.loadUser(activity.uid, true);
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgUnfollowFailed) {
                activity.refreshLayout.setRefreshComplete();
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgCode10){
                // this message needs no handling
            }
            else if(msg.what == activity.msgToast){
                // Any task can post msgToast to show an arbitrary message without other side
                // effects.
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgAvatarLoaded){
                // The new avatar URL is both persisted and kept in memory, where
                // ProfileAvatarClickListener reads it.
                activity.prefs.edit().putString("avatar", msg.getData().getString("avatar")).commit();
                activity.avatarUrl = msg.getData().getString("avatar");
                activity.avatarKey = msg.getData().getString("avatar_large");
            }
            else if(msg.what == activity.msgAvatarFailed){
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgReportSuccess){
                // Report success and report failure are handled the same way: the refresh ends and
                // the server's message is shown.
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgReportFailed){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                ToastUtils.show(activity.getActivity(), msg.getData().getString("msg"));
            }
            else if(msg.what == activity.msgCanFollow){
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                // Retries followUser for the currently viewed uid with the "from" value of the
                // original request.
                activity.followUser(activity.uid, msg.getData().getString("from"));
            }else if(msg.what == activity.msgServerError) {
                // The tasks send server errors without a Bundle, so a fixed string is shown.
                if(activity.refreshLayout.isRefreshing())
                    activity.refreshLayout.setRefreshComplete();
                ToastUtils.show(activity.getActivity(), activity.getActivity().getResources().getString(R.string.server_wrong_try_later));
            } else if(msg.what == activity.msgGenderChanged) {
                new AlertDialog.Builder(activity.getActivity()).setTitle(activity.getActivity().getResources().getString(R.string.tip))
                        .setMessage(activity.getActivity().getResources().getString(R.string.modify_gender_success))
                        .setPositiveButton(activity.getActivity().getResources().getString(R.string.confirm), null).create().show();
                // The label comes from the "sex" preference at the time the message is handled:
                // "0" shows male and anything else shows female.
                if(activity.prefs.getString("sex", "0").equals("0"))
                {
                    activity.genderText.setText(activity.getActivity().getResources().getString(R.string.male));
                }
                else{
                    activity.genderText.setText(activity.getActivity().getResources().getString(R.string.female));
                }
                activity.loadUser(activity.uid, true);
            }
            else if(msg.what == activity.msgGenderChangeFailed) {
                // A failed change only shows a dialog; the label and preferences are left
                // untouched.
                new AlertDialog.Builder(activity.getActivity()).setTitle(activity.getActivity().getResources().getString(R.string.tip))
                        .setMessage(activity.getActivity().getResources().getString(R.string.modify_gender_fail))
                        .setPositiveButton(activity.getActivity().getResources().getString(R.string.confirm), null).create().show();
            }
        }
    }

}
