/*
 * Hands a click on the publish dialog's cancel button to the publish activity's
 * handleDialogCancel, with no handling of its own.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

// 对话框取消按钮的监听
class PublishDialogCancelListener implements DialogInterface.OnClickListener {
	final Activity_Tab_Publish publishActivity;
	
	PublishDialogCancelListener(Activity_Tab_Publish activity) {
		publishActivity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		publishActivity.handleDialogCancel();
	}
}
