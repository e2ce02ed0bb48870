/*
 * Leaves the welcome screen for a next activity chosen from the guest and login flags, records the
 * welcome activity with the application's screen manager, and applies the slide-in transition.
 */
package com.prisaria.love.activity;

import android.content.Intent;

import com.prisaria.love.MyApplication;
import com.prisaria.love.R;

class WelcomeLaunchTask implements Runnable {
	final Activity_Welcome welcomeActivity;
	
	WelcomeLaunchTask(Activity_Welcome activity) {
		welcomeActivity = activity;
	}
	
	@Override
	public void run() {
		// The first-launch flag defaults to true when the preference has never been written.
		welcomeActivity.hasPendingFlag = welcomeActivity.prefs.getBoolean("qa_2_0_isFirstLaunch", true);
		Intent i;
		// A guest who has logged in goes to login, a guest who hasn't must first pick a sex, and
		// anyone who isn't a guest goes to the launch screen.
		if (welcomeActivity.isGuest && welcomeActivity.hasLogin) {
    		i = new Intent(welcomeActivity, Activity_Login.class);
    	} else if (welcomeActivity.isGuest && !welcomeActivity.hasLogin) { // 需要设置性别
    		i = new Intent(welcomeActivity, Activity_Select_Sex.class);
    	} else {
    		i = new Intent(welcomeActivity, Activity_Launch.class);
    	}
    	welcomeActivity.startActivity(i);
    	// 将当前Activity推入栈中
		MyApplication app = (MyApplication)welcomeActivity.getApplication();      
        app.getScreenManager().pushActivity(welcomeActivity);      
        welcomeActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}
}
