/*
 * Deletes the current photo on the server from a worker thread and reports back to the photo
 * screen's handler. The photo's pid comes from the shared static photos list at the screen's
 * currentIndex. Status 0 sends msgLoad and other statuses send msgRefresh, both with the server's
 * msg. API or JSON failures send msgError with no data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

/**
 * 删除图片的服务器请求。返回 Message 反馈请求结果
 */
class PhotoDeleteRunnable implements Runnable {

	final DeletePhotoDialogClickListener deleteListener;
	PhotoDeleteRunnable(DeletePhotoDialogClickListener deleteListener){
		this.deleteListener = deleteListener;
	}
	
	@Override
	public void run() {
		Message msg = deleteListener.photo.handler.obtainMessage();
		Bundle b = new Bundle();
		try {
			ApiClient ac = new ApiClient(deleteListener.photo);
			// The index is read on this worker thread, from the screen's currentIndex at that
			// moment.
			JSONObject response = ac.deleteAlbum(Activity_Photo.photos.get(deleteListener.photo.currentIndex).getPid());
			int status = response.getInt("status");
			if (status == 0) {
				msg.what = deleteListener.photo.msgLoad;
			} else {
				msg.what = deleteListener.photo.msgRefresh;
			}
			b.putString("msg", response.getString("msg"));
			msg.setData(b);
			deleteListener.photo.handler.sendMessage(msg);
		} catch (ApiException | JSONException e) {
			e.printStackTrace();
			msg = deleteListener.photo.handler.obtainMessage();
			msg.what = deleteListener.photo.msgError;
			deleteListener.photo.handler.sendMessage(msg);
		}

	}

}
