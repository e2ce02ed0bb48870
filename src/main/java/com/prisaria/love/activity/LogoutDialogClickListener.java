package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.service.MeetTaCountDownService;
import com.prisaria.love.service.NoticeService;
import com.prisaria.love.util.AppHelper;
import com.tencent.tauth.Tencent;

/**
 * 退出登陆监听事件
 * 判断是否登录QQ：
 * 	 1.清除账号相关信息
 *   2.启动登录的Activity
 *   3.停止后台服务
 */
class LogoutDialogClickListener implements DialogInterface.OnClickListener {

	final Activity_More more;
	LogoutDialogClickListener(Activity_More more){
		this.more = more;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, int which) {

		Log.d(DisplayConfig.logTag, "more_logout_before_qq");
		// QQ sign-out runs only when qa_2_0_qq is set, and it must happen before the prefs are
		// cleared.
		if (more.preferences.getBoolean("qa_2_0_qq", false)) {
			more.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", more);
			more.tencentApi.logout(more);
		}
		
		Log.d(DisplayConfig.logTag, "more_logout_after_qq");

		// This is read before clear() because the key uses the stored uid. Uid 42 gives
		// "latest_version42"; a missing uid gives "latest_version0".
		int latestVersion = more.preferences.getInt("latest_version"+
				more.preferences.getString("uid", "0"), 0);
		
		// The logout request takes the saved key with it, so it starts before the clear.
		more.checkForUpdate();

		// clear() removes every key, so only the two flags below and the latest version, written
		// back under its key, survive logout.
		more.preferences.edit().clear()
			.putBoolean("qa_2_0_isFirstLaunch", false) //将是否第一次启动设置为 false
			.putBoolean("qa_2_0_hasLogin", true) //设置曾经有登录过
			.putInt("latest_version" + more.preferences.getString("uid", "0"), latestVersion)
			.commit();
		
		
		Log.d(DisplayConfig.logTag, "more_logout_after_clear");
		
		
		Intent i = new Intent(more,Activity_Login.class);
		more.startActivity(i);
		more.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		// This runs after the login screen starts, and every other screen is popped.
		more.app.getScreenManager().popAllExcept(Activity_Login.class);

		DisplayConfig.testMode = true;

		// 停止仍在运行的服务
		if (AppHelper.isServiceRunning(more,NoticeService.class.getName())){
			more.stopService(new Intent(more, NoticeService.class));
		}
		
		if (AppHelper.isServiceRunning(more, MeetTaCountDownService.class.getName())){
			more.stopService(new Intent(more, MeetTaCountDownService.class));
		}
	}

}
