/*
 * Applies results from the background runnables to UserQaFragment on the handler's thread,
 * dropping them once the fragment is detached. A load caches page 1 and shows the JSON. Server
 * errors from loads and deletes toast the server msg. A successful delete reloads page 1 quietly
 * and toasts success, and network errors toast a generic message.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class UserQaHandler extends Handler {

	final UserQaFragment owner;

	UserQaHandler(UserQaFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped while owner.isAdded() is false.
		if (owner.isAdded()) {
			if (msg.what == owner.loadedWhat) {
				// Load messages carry no quiet flag here, so the indicator's own state decides
				// whether to stop it. Quiet loads never start the indicator.
				if (owner.refreshLayout.isRefreshing()) {
					owner.refreshLayout.setRefreshComplete();
				}
				String questionJson = msg.getData().getString("json");
				// loadQa set owner.page when this load started, so only replies for page 1
				// overwrite the cache.
				if (owner.page == 1) {
					owner.prefs.edit()
							.putString(owner.prefKey, questionJson).commit();
				}
				// Unlike the photos handler, this one also displays the results of quiet loads.
				owner.showQaJson(questionJson);
			} else if (msg.what == owner.errorWhat) {
				if (owner.refreshLayout.isRefreshing()) {
					owner.refreshLayout.setRefreshComplete();
				}
				ToastUtils.show(owner.getActivity(), msg.getData()
						.getString("msg"));
			} else if (msg.what == owner.deletedWhat) {
				// The reload is quiet, so the indicator stays off. If another load is still
				// running, loadQa drops this one.
				owner.page = 1;
				owner.loadQa(owner.uid, owner.page, true);
				ToastUtils.show(owner.getActivity(), owner.getActivity().getResources()
						.getString(R.string.delete_success));
			} else if (msg.what == owner.deleteErrorWhat) {
				ToastUtils.show(owner.getActivity(), msg.getData()
						.getString("msg"));
			} else if (msg.what == owner.networkErrorWhat) {
				if (owner.refreshLayout.isRefreshing()) {
					owner.refreshLayout.setRefreshComplete();
				}
				ToastUtils.show( owner.getActivity(), owner.getActivity().getResources()
						.getString(R.string.server_wrong_try_later));
			}
		}
	}
}
