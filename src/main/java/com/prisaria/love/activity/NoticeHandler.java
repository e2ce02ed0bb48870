/*
 * Receives the MSG_* results from the notice tasks and updates the fragment on the handler's
 * thread. Outcomes are shown as toasts and the spinner is stopped. The unread count in preferences
 * is adjusted, and page 1 is reloaded after changes. List results are either drawn or only cached,
 * depending on the isDaemon flag.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

/**
 * Applies task results on the thread that owns this handler. Every message is dropped unless
 * fragment.isAdded() returns true.
 */
class NoticeHandler extends Handler {
    /**
     * The fragment whose views, preferences, page and message codes are used. Codes are compared
     * with fragment.MSG_* fields, not constants.
     */
    final NoticeFragment fragment;

     NoticeHandler(NoticeFragment noticeFragment) {
        fragment = noticeFragment;
    }

    public void handleMessage(Message msg) {
        if (fragment.isAdded()) {
            // The notice was already shown as read when it was tapped. Here only the spinner and
            // the stored count change.
            if (msg.what == fragment.MSG_MARK_READ_OK) {
                if (fragment.refreshLayout.isRefreshing()){
                    fragment.refreshLayout.setRefreshComplete();
                }

                int unreadNum = fragment.preferences.getInt(fragment.getActivity().getResources().getString(R.string.pref_unread_notice_num), 0);
                // The count goes down by one but never below zero. For example, 3 becomes 2, and 0
                // stays 0.
                fragment.preferences.edit().putInt(fragment.getActivity().getResources().getString(R.string.pref_unread_notice_num), (unreadNum > 0) ? (unreadNum - 1) : 0).commit();

                // A daemon reload, so the result is only cached and the list on screen is not
                // rebuilt.
                fragment.loadNotices(1,true);

            }else if (msg.what == fragment.MSG_MARK_READ_FAIL){
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshComplete();
                }

                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));
            }
            else if (msg.what == fragment.MSG_LIST_OK) {
                if (fragment.refreshLayout.isRefreshing()){
                    fragment.refreshLayout.setRefreshComplete();
                }

                // MSG_LIST_OK always carries "json", the server's notices array as text.
                String jsonString = msg.getData().getString("json");

                //the first page is kept in the preferences for the next start
                if (fragment.page==1&&!jsonString.equals("")){
                    fragment.preferences.edit().putString(fragment.getActivity().getResources().getString(R.string.pref_notice), jsonString).commit();

                }

                //a background reload only caches the result, no rendering
                if(msg.getData().getBoolean("isDaemon")&&(!jsonString.equals("")))  {
                    fragment.preferences.edit().putString(fragment.getActivity().getResources().getString(R.string.pref_notice), jsonString).commit();
                    return;
                }

                // With page 1 this replaces the list; with a later page it appends.
                fragment.renderNotices(jsonString);

            } else if (msg.what == fragment.MSG_LIST_FAIL) {
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshComplete();
                }

                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

            }else if (msg.what == fragment.MSG_DELETE_OK) {
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

                // The list is rebuilt from page 1 with the spinner shown, so the deleted notice
                // disappears.
                fragment.page = 1;
                fragment.loadNotices(fragment.page,false);

            }else if (msg.what == fragment.MSG_DELETE_FAIL) {
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

            }

            else if (msg.what == fragment.MSG_DEAL_ALL_OK) {
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

                // Dealing with all notices leaves nothing unread, so the stored count is set to 0
                // and not decreased.
                fragment.preferences.edit().putInt(fragment.getActivity().getResources().getString(R.string.pref_unread_notice_num), 0).commit();

                fragment.page = 1;
                fragment.loadNotices(fragment.page,false);

            }else if (msg.what == fragment.MSG_DEAL_ALL_FAIL) {
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

            }else if (msg.what == fragment.MSG_DELETE_ALL_OK) {
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

                // With every notice deleted, nothing is left unread.
                fragment.preferences.edit().putInt(fragment.getActivity().getResources().getString(R.string.pref_unread_notice_num), 0).commit();

                fragment.page = 1;
                fragment.loadNotices(fragment.page,false);

            }else if (msg.what == fragment.MSG_DELETE_ALL_FAIL) {
                ToastUtils.show(fragment.getActivity(), msg.getData().getString("msg"));

            }

            else if (msg.what == fragment.MSG_NETWORK_ERROR) {
                // This message comes from failed requests and JSON failures and carries no "msg",
                // so a fixed text is shown.
                if (fragment.refreshLayout.isRefreshing()) {
                    fragment.refreshLayout.setRefreshComplete();
                }
                ToastUtils.show(fragment.getActivity(),fragment.getActivity().getResources().getString(R.string.server_wrong_try_later));
            }

        }
    }


}
