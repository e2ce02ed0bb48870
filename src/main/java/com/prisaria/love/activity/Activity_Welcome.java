/*
 * Prepares the app at launch. It hides the title bar, goes fullscreen and shows the installed
 * version name. It also writes the OS release, app version and device id into static DisplayConfig
 * fields. setupAppData then clears all notifications, reads the saved guest and login flags, makes
 * the working folders, writes a share icon once, and posts WelcomeLaunchTask to run 1500 ms later.
 * onResume and onPause report this page to Umeng.
 */
package com.prisaria.love.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prisaria.love.BaseActivity3;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Activity_Welcome extends BaseActivity3 {
	SharedPreferences prefs;
	boolean isGuest;
	boolean hasLogin;

	private TextView versionView;
	private String pageName = "activity_welcome";
	boolean hasPendingFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Comes after requestWindowFeature, because the platform refuses window features requested
		// once content has been set.
		setContentView(R.layout.activity_about_qa);
		versionView = (TextView) findViewById(R.id.splash_version);
		// This fallback stays if the package lookup fails, so DisplayConfig.cacheKey below still
		// gets a value.
		String package_version = "2.0";
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo info = packageManager.getPackageInfo(
					this.getPackageName(), 0);
			package_version = info.versionName;
			Typeface face = Typeface
					.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
			versionView.setTypeface(face);
			// A versionName of 2.1 shows as "V2.1". If the lookup fails, neither the font nor the
			// text is set, since both sit inside the try.
			versionView.setText("V" + package_version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// record OS version, app version and device id
		DisplayConfig.cacheName = "Android " + Build.VERSION.RELEASE;
		DisplayConfig.cacheKey = package_version;
		DisplayConfig.cachePath = "Android_" + tm.getDeviceId();

		setupAppData();
	}

	private void setupAppData() {
		// 启动Application的时候，取消掉所有的通知
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		// 检查用户是否登录过
		prefs = getSharedPreferences(DisplayConfig.accountTag,
				Context.MODE_PRIVATE);
		// The defaults apply when nothing is saved yet: guest is true and logged in is false.
		isGuest = prefs.getBoolean("qa_2_0_isGuest", true);
		hasLogin = prefs.getBoolean("qa_2_0_hasLogin", false);
		// 检查App的工作文件夹是否存在
		File appRootDir = new File(DisplayConfig.appDir);
		if (!appRootDir.exists()) {
			appRootDir.mkdir();
		}
		// Made after appDir. mkdir creates only the last folder in the path.
		File imageUploadDir = new File(DisplayConfig.tempDir);
		if (!imageUploadDir.exists()) {
			imageUploadDir.mkdir();
		}
		// add icon to home path
		File shareIcon = new File(DisplayConfig.appDir + "/share_icon.jpg");
		// The icon is written only when the file is missing, so an existing icon is kept as it is.
		if (!shareIcon.exists()) {
			try {
				shareIcon.createNewFile();
				Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.icon);
				FileOutputStream fos = new FileOutputStream(shareIcon);
				boolean written = iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 将位图信息压缩到指定的输出流中
				fos.flush();
				fos.close();
				// compress reports a failed write by returning false, not by throwing.
				if (!written) {
					shareIcon.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// An empty or partial icon would block every later rewrite.
				shareIcon.delete();
			}
		}
		// The Handler binds to the looper of the calling thread, here the main thread. The task
		// runs there after 1500 ms with this activity.
		new Handler().postDelayed(new WelcomeLaunchTask(this), 1500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart here and onPageEnd in onPause use the same pageName, so each visit is timed
		// as a pair.
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

}
