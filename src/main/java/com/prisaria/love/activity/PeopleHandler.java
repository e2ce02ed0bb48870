/*
 * Handles the result messages that the people list's worker threads post, and runs them on this
 * handler's looper thread. Each branch first ends the pull-to-refresh indicator if it is showing.
 * The rest of the work happens only while the fragment is added. Loaded JSON is cached for page 1
 * and handed to loadFromJson. Unfollow and fan-removal successes reset to page 1 and reload
 * quietly. Failures become toasts. Messages are matched against the fragment's msg* fields.
 */
package com.prisaria.love.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class PeopleHandler extends Handler {

	final PeopleListFragment fragment;

	PeopleHandler(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == fragment.msgLoaded) {
			if (fragment.refreshLayout.isRefreshing()) {
				fragment.refreshLayout.setRefreshComplete();
			}
			String s = message.getData().getString("json");
			// Only page 1 is written to the cache under prefKey, and it is written even when the
			// fragment is detached. onCreateView therefore finds the first page next time. Later
			// pages exist only in memory.
			if (fragment.page == 1) {
				SharedPreferences sharedpreferences = fragment.prefs;
				// commit writes the preference synchronously on this thread before the list is
				// rebuilt.
				sharedpreferences.edit().putString(fragment.prefKey, s).commit();
			}
			if (fragment.isAdded()) {
				// opening the fans list clears the new-fans counter
				if ((fragment.listType.equals("care_me"))
						&& fragment.prefs.getInt(
								fragment.getActivity().getResources()
										.getString(R.string.pref_new_fans_num),
								0) > 0) {
					fragment.prefs
					.edit()
					.putInt(
							fragment.getActivity()
									.getResources()
									.getString(
											R.string.pref_new_fans_num),
											0).commit();
				}
				// loadFromJson reads fragment.page, which loadPage set when this load started.
				// Page 1 replaces the list and any other page appends to it.
				fragment.loadFromJson(s);
			}
		}
		 else
			    if (message.what == fragment.msgLoadFailed) {
			        // PeopleLoadTask puts the server's msg in the bundle for a non-zero status, so
			        // that text is shown as is.
			        if (fragment.refreshLayout.isRefreshing())
			            fragment.refreshLayout.setRefreshComplete();
			        if (fragment.isAdded())
			            ToastUtils.show(fragment.getActivity(), message.getData().getString("msg"));
			    }
			else
			if (message.what == fragment.msgReload) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				// After a successful unfollow, page 1 is reloaded without the indicator so the
				// list reflects the change, while the fragment is attached. hasMore is left as it
				// was.
				fragment.page = 1;
				if (fragment.isAdded()) {
					fragment.loadPage(fragment.page, true);
					ToastUtils.show(fragment.getActivity(), message.getData().getString("msg"));
				}
			} else if (message.what == fragment.msgCancelFailed) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				if (fragment.isAdded()) {
					// cancel_fail is a format string that receives the username. CancelCareTask
					// puts the username in the bundle with every status reply.
					ToastUtils.show(fragment.getActivity(), String.format(fragment.getActivity().getResources().getString(R.string.cancel_fail),
									message.getData().getString("username")));
				}
			} else if (message.what == fragment.msgRemoveSuccess) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				// This branch reloads page 1 quietly, the same way as after an unfollow. Its toast
				// is a fixed resource string rather than server text.
				fragment.page = 1;
				if (fragment.isAdded()) {
					fragment.loadPage(fragment.page, true);
					ToastUtils.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.remove_fans_success));
				}
			} else if (message.what == fragment.msgRemoveFailed) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				if (fragment.isAdded()) {
					ToastUtils.show(
							fragment.getActivity(),
							String.format(fragment.getActivity().getResources().getString(
									R.string.remove_fans_fail),
									message.getData().getString("username")));
				}
			} else if (message.what == fragment.msgServerError) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				if (fragment.isAdded()) {
					// CancelCareTask and PeopleLoadTask send this code without a bundle, and
					// loadFromJson sends it on a JSON error, so a fixed string is shown.
					ToastUtils.show(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.server_wrong_try_later));
				}
			}
	}
}
