/*
 * Applies QaHotLoadTask results to QaHotFragment. While the fragment is not added it does nothing
 * at all, so neither the cache nor the indicator is touched. Success ends the indicator, caches
 * page 1's users array and hands it to parseHotList. Failure toasts the server's msg, and a server
 * error toasts a fixed string.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;

class QaHotHandler extends Handler {

	final QaHotFragment fragment;

	QaHotHandler(QaHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		if (fragment.isAdded()) {
			if (message.what == fragment.msgSuccess) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				String json = message.getData().getString("json");
				// Only page 1 is cached, so the next onCreateView shows the first page. Appended
				// pages stay in memory.
				if (fragment.page == 1) {
					fragment.prefs.edit().putString(PrefKeys.QA_HOT_KEY, json)
							.commit();
				}
				fragment.parseHotList(json);
			} else if (message.what == fragment.msgFailed) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				ToastUtils.show(fragment.getActivity(), message.getData().getString("msg"));
			} else if (message.what == fragment.msgServerError) {
				if (fragment.refreshLayout.isRefreshing()) {
					fragment.refreshLayout.setRefreshComplete();
				}
				ToastUtils.show(fragment.getActivity(), fragment.getActivity().getResources()
						.getString(R.string.server_wrong_try_later));
			}
		}
	}
}
