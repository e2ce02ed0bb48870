/*
 * Shows an editable text field, filled with the current username, inside a save/cancel alert
 * dialog. The save and cancel listeners read the field and report its trimmed text to the host
 * activity. The host is captured in onAttach and must implement EditNameListener.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prisaria.love.R;

public class EditNameDialogFragment extends DialogFragment implements DialogInterface {

	EditNameListener listener;
	/**
	 * EditNameSaveListener and EditNameCancelListener read this field at click time; it is
	 * assigned in onCreateDialog.
	 */
	public EditText editText;
	
	public interface EditNameListener {
		public void onNameConfirmed(String name);
		public void onNameCancelled(String name);
	}
	
    @Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		// The username argument must be present, because its length is taken below; the cursor
		// goes after the last character, e.g. at 5 for a five-letter name.
		String username = getArguments().getString("username");
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_edit, null);
		editText = (EditText) view.findViewById(R.id.dialog_exit);
		editText.setText(username);
		editText.setSelection(username.length());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getResources().getString(R.string.input_new_username))
            .setPositiveButton(getActivity().getResources().getString(R.string.save), new EditNameSaveListener(this))
            .setNegativeButton(getActivity().getResources().getString(R.string.cancel), new EditNameCancelListener(this));
		builder.setView(view);
		return builder.create();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (EditNameListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("must implements the onEditDialogClick interface" + activity.toString());
		}
	}

	@Override
	public void cancel() {
		
	}
}
