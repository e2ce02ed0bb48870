/*
 * Handles the choice made in the avatar source dialog. With mounted external storage, it creates
 * the app folder if needed and builds timestamped file names. It stores the crop path, its File
 * and both Uris on the registration screen, then starts the album picker or the camera. Without
 * mounted storage it only shows a toast.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.prisaria.love.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class AvatarSaveClickListener implements DialogInterface.OnClickListener {
    final Activity_Register register;

    AvatarSaveClickListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            File avatarFolder = new File(Activity_Register.APP_ROOT_DIR);
            if (!avatarFolder.exists()) {
                avatarFolder.mkdirs();
            }
            // One second-resolution stamp names both files, so a raw capture and its crop pair up
            // by name; two picks within the same second reuse the same names.
            String fileTail = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            String fileName = "QAlove_" + fileTail + ".jpg";
            String cropFileName = "QAlove_crop_" + fileTail + ".jpg";
            this.register.avatarPath = Activity_Register.APP_ROOT_DIR + cropFileName;
            this.register.photoFile = new File(this.register.avatarPath);
            this.register.captureUri = Uri.fromFile(new File(Activity_Register.APP_ROOT_DIR, fileName));
            this.register.cropUri = Uri.fromFile(this.register.photoFile);
            // Index 0 is the album, which picks straight into the crop Uri; index 1 is the camera,
            // which writes to the capture Uri. Any other index still sets the paths but starts
            // nothing.
            if (which == 0) {
                this.register.pickImage(this.register.cropUri);
            } else if (which == 1) {
                this.register.captureImage(this.register.captureUri);
            }
        } else {
            ToastUtils.show(this.register, "无法保存上传的头像，请检查SD卡是否挂载");
       }
    }


}
