/*
 * Forwards a click on the name dialog's cancel button to the host's onNameCancelled, passing the
 * edited text with surrounding whitespace trimmed.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class EditNameCancelListener implements DialogInterface.OnClickListener {
	final EditNameDialogFragment editDialog;
	EditNameCancelListener(EditNameDialogFragment fragment) {
		editDialog = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		editDialog.listener.onNameCancelled(editDialog.editText.getText().toString().trim());
	}
}
