/*
 * Opens the web page screen with the extra "from" set to "about", slides it in from the right, and
 * records a Umeng event for the tap.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

class AboutQaClickListener implements OnClickListener {
	final Activity_About_QA activity;

	AboutQaClickListener(Activity_About_QA activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, Activity_WebPage.class);
		intent.putExtra("from", "about");
		activity.startActivity(intent);
		// Called right after startActivity so that the transition applies to that launch.
		activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		MobclickAgent.onEvent(activity, "AboutQA_Macmeng");
	}
}
