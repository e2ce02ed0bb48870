/*
 * Confirms a photo delete: it shows the refresh spinner, then runs the server request on a new
 * thread so that network work stays off the UI thread.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

/**
 * 删除相片监听事件。确定删除相片按钮点击事件
 */
class DeletePhotoDialogClickListener implements DialogInterface.OnClickListener {

	final Activity_Photo photo;
	DeletePhotoDialogClickListener(Activity_Photo photo){
		this.photo = photo;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		photo.refreshLayout.setRefreshing(true);
		new Thread(new PhotoDeleteRunnable(this)).start();
	}
}
