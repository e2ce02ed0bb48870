/*
 * Forwards a click on the name dialog's save button to the host's onNameConfirmed, passing the
 * edited text with surrounding whitespace trimmed.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class EditNameSaveListener implements DialogInterface.OnClickListener {
	final EditNameDialogFragment editDialog;
	EditNameSaveListener(EditNameDialogFragment fragment) {
		editDialog = fragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		editDialog.listener.onNameConfirmed(editDialog.editText.getText().toString().trim());
	}
}
