/*
 * Handles a tap in the avatar-source dialog. When external storage is mounted, it creates the app
 * directory and builds a pair of file names that share one timestamp. It stores the crop path, the
 * crop file and both URIs on the UserInfoFragment, then shows the current avatar, picks an image
 * or captures a photo. Without mounted storage it only shows a toast.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class AvatarSourceListener implements DialogInterface.OnClickListener {

	final UserInfoFragment activity;

	AvatarSourceListener(UserInfoFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// "mounted" is the value of Environment.MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals("mounted")) {
			File photoDirFile = new File(UserInfoFragment.appDirPath);
			if (!photoDirFile.exists()) {
				photoDirFile.mkdirs();
			}

			// The stamp has one-second resolution, so it gives QAlove_<stamp>.jpg for the camera
			// and QAlove_crop_<stamp>.jpg for the crop. Two taps within the same second reuse the
			// same names.
			String time_stamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			Log.d(DisplayConfig.logTag, "info_time======>" + time_stamp);
			String origPhotoName = "QAlove_" + time_stamp + ".jpg";
			String cropPhotoName = "QAlove_crop_" + time_stamp + ".jpg";
			// These fragment fields are written before the dispatch below, for every choice
			// including 0, so later code reading them sees this tap's paths.
			activity.avatarPath = UserInfoFragment.appDirPath + cropPhotoName;
			activity.avatarFile = new File(activity.avatarPath);
			activity.cameraUri = Uri.fromFile(new File(UserInfoFragment.appDirPath,
					origPhotoName));
			activity.cropUri = Uri.fromFile(activity.avatarFile);

			Log.d(DisplayConfig.logTag, "origUri===> " + activity.cameraUri + "cropUri====> "
					+ activity.cropUri);
			// which is the index of the tapped item. Any index other than 0, 1 or 2 only sets the
			// paths.
			if (which == 0) {
				activity.showAvatarPhoto(activity.avatarUrl, activity.avatarKey);
			} else if (which == 1) {
				activity.pickImage(activity.cropUri);
			} else if (which == 2) {
				activity.captureImage(activity.cameraUri);
			}
		} else {
			ToastUtils.show(activity.getActivity(), "无法保存上传的头像，请检查SD卡是否挂载");
		}
	}
}
