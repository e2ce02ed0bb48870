/*
 * Dialog button listener that opens the web page screen with "from" set to "vip", whichever button
 * was pressed, and logs an analytics event.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisaria.love.R;
import com.umeng.analytics.MobclickAgent;

class VipDialogClickListener implements DialogInterface.OnClickListener{
	/**
	 * Holds an AnswerInteractHandler, whose own activity field supplies the context for the
	 * intent, the transition and the event.
	 */
	final AnswerInteractHandler activity;

	VipDialogClickListener(final AnswerInteractHandler activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.activity, Activity_WebPage.class);
		intent.putExtra("from", "vip");
		activity.activity.startActivity(intent);
		activity.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		MobclickAgent.onEvent(activity.activity, "Interact_vip");
	}
}
