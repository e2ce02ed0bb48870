/*
 * Applies the result of a photo delete on the UI thread. msgLoad removes the photo at currentIndex
 * from the shared list, records that index in changedNums, refreshes the pager adapter and logs an
 * analytics event. msgRefresh toasts the server message, and msgError toasts a fixed error.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.os.Handler;
import android.os.Message;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class PhotoHandler extends Handler {

	final Activity_Photo photo;
	PhotoHandler(Activity_Photo photo){
		this.photo = photo;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		if (msg.what == photo.msgLoad) {

			photo.refreshLayout.setRefreshComplete();
			Activity_Photo.photos.remove(photo.currentIndex);
			Activity_Photo.changedNums.add(photo.currentIndex);
			photo.photoAdapter.refresh();
			MobclickAgent.onEvent(photo, "Photo_Delete");
		} else if (msg.what == photo.msgRefresh) {
			photo.refreshLayout.setRefreshComplete();
			ToastUtils.show(photo, msg.getData().getString("msg"));
		} else if (msg.what == photo.msgError) {
			if (photo.refreshLayout.isRefreshing()) {
				photo.refreshLayout.setRefreshComplete();
			}
			ToastUtils.show(photo, photo.getResources().getString(R.string.server_wrong_try_later));
		}
	
	}

}
