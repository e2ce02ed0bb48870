/*
 * Implements the dialog-button callback with an empty onClick, so every button status is ignored.
 */
package com.prisaria.love.activity;

import com.umeng.update.UmengDialogButtonListener;

/**
 * 更新对话框的按钮：更新由对话框自己处理，这里不需要再做什么
 */
class UpdateDialogListener implements UmengDialogButtonListener {
	final Activity_Launch activity;

	UpdateDialogListener(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int status) {
	}
}
