/*
 * Handles a dialog button by opening the user information screen for the peer of the activity that
 * the handler holds, then records an analytics event.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisaria.love.R;

/**
 * 基本信息点击监听事件。
 * 查看基本信息界面
 */
class InteractDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * The handler's activity field supplies both the context used to launch and the peer's
	 * identity, passed on as "uid" and "username".
	 */
	final AnswerInteractHandler activity;
	InteractDialogClickListener(AnswerInteractHandler activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity.activity, Activity_User_Information.class);
		intent.putExtra("uid", activity.activity.peerId);
		intent.putExtra("username", activity.activity.userName);
		activity.activity.startActivity(intent);
		activity.activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		// The event is recorded after the new screen is started.
		MobclickAgent.onEvent(activity.activity, "Interact_User_Info");
	}

}
