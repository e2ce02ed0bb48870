/*
 * Prepares the files for a photo attached on the publish screen, then starts picking or capturing
 * it. With external storage mounted, it creates the storage folder if needed and derives a capture
 * file and a separate crop file from one timestamp. It stores their paths and Uris on the publish
 * activity; without mounted storage it only shows a toast.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.prisaria.love.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

// 照片选择对话框的监听事件
class PublishPhotoDialogListener implements DialogInterface.OnClickListener {
	final Activity_Tab_Publish publishActivity;

	PublishPhotoDialogListener(Activity_Tab_Publish activity) {
		publishActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 检查文件夹是否存在，不存在则创建之
			File file = new File(Activity_Tab_Publish.storageDir);
			if (!file.exists()) {
				file.mkdirs();
			}			
			// 获取系统时间，用于拼文件名
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String timeStamp = dateFormat.format(new Date());
			String photoName = "QAlove_" + timeStamp + ".jpg";
			
			// 裁剪后的图片单独存储
			String cropName = "QAlove_crop_" + timeStamp + ".jpg";
			// This plain concatenation, unlike the File(dir, name) used for the capture file,
			// relies on storageDir ending with a separator.
			publishActivity.imagePath = Activity_Tab_Publish.storageDir + cropName;
			publishActivity.tempFile = new File(publishActivity.imagePath);
			
			publishActivity.captureUri = Uri.fromFile(new File(Activity_Tab_Publish.storageDir, photoName));
			publishActivity.cropUri = Uri.fromFile(publishActivity.tempFile);
			
			// Item 0 picks an existing image straight into the crop file, and item 1 captures a
			// new photo to the capture file; any other index only sets up the paths.
			if (which == 0) {
				publishActivity.pickImage(publishActivity.cropUri);
			} else if (which == 1) {
				publishActivity.captureImage(publishActivity.captureUri);
			}
		} else { // 未检测到SD卡，则提示用户
			ToastUtils.show(publishActivity, "无法保存上传的图片，请检查SD卡是否挂载");
		}
	}
}
