/*
 * Forwards a click on the confirm dialog's positive button to the host's onPositiveClick, passing
 * along the Bundle the dialog was built from.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.os.Bundle;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment confirmDialog;
	private final Bundle arguments;
	
	ConfirmPositiveListener(ConfirmDialogFragment fragment, Bundle data) {
		confirmDialog = fragment;
		arguments = data;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.listener.onPositiveClick(arguments);
	}
}
