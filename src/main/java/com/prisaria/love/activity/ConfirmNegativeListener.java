/*
 * Forwards a click on the confirm dialog's negative button to the host's onNegativeClick, passing
 * along the Bundle the dialog was built from.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;
import android.os.Bundle;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
	final ConfirmDialogFragment confirmDialog;
	private final Bundle arguments;
	
	ConfirmNegativeListener(ConfirmDialogFragment fragment, Bundle data) {
		confirmDialog = fragment;
		arguments = data;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		confirmDialog.listener.onNegativeClick(arguments);
	}
}
