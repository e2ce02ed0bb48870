/*
 * Applies load results to UserPhotosFragment on the handler's thread, ignoring them once the
 * fragment is detached. loadedWhat caches and, for visible loads, shows the JSON. errorWhat toasts
 * the server msg, and networkErrorWhat toasts a generic server error. The indicator is stopped for
 * visible loads.
 */
package com.prisaria.love.activity;

import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class UserPhotosHandler extends Handler {

	final UserPhotosFragment owner;

	UserPhotosHandler(UserPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages are dropped while owner.isAdded() is false.
		if (owner.isAdded()) {
			if (msg.what == owner.loadedWhat) {
				String photoJson = msg.getData().getString("json");
				boolean isDeamon = msg.getData().getBoolean("isDeamon");
				if (!isDeamon) {
					owner.refreshLayout.setRefreshComplete();
				}
				// Page 1 and any quiet load overwrite the cache. The quiet loads in this fragment
				// always request page 1, and their result shows only on the next creation.
				if (owner.page == 1 || isDeamon) {
					owner.prefs.edit().putString(owner.prefKey, photoJson)
							.commit();
				}
				if (!isDeamon) {
					owner.showPhotoJson(photoJson);
				}
			} else if (msg.what == owner.errorWhat) {
				if (!msg.getData().getBoolean("isDeamon")) {
					owner.refreshLayout.setRefreshComplete();
				}
				ToastUtils.show(owner.getActivity(), msg.getData()
						.getString("msg"));
			} else if (msg.what == owner.networkErrorWhat) {
				// Network-error messages carry no isDeamon flag, so the indicator's own state
				// decides whether to stop it.
				if (owner.refreshLayout.isRefreshing()) {
					owner.refreshLayout.setRefreshComplete();
				}
				ToastUtils.show(owner.getActivity(), owner.getActivity().getResources()
						.getString(R.string.server_wrong_try_later));
			}
		}
	}
}
