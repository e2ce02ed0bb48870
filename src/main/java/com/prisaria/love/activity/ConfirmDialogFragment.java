/*
 * Builds a two-button alert dialog from its arguments Bundle. When either button is clicked,
 * ConfirmPositiveListener or ConfirmNegativeListener hands that same Bundle back to the host
 * activity. The host is captured as listener in onAttach, so it must implement
 * ConfirmDialogListener.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * 通用确认对话框片段。
 *
 */
public class ConfirmDialogFragment extends DialogFragment implements DialogInterface {
	
	// 回调用的监听接口
	ConfirmDialogListener listener;
	
	private String text;
	
	public interface ConfirmDialogListener {
		public void onPositiveClick(Bundle data);
		public void onNegativeClick(Bundle data);
	}
	
	@Override
	public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is shown, with the keys title, message, positive
		// and negative; any extra keys are passed on to the click callbacks unchanged.
		final Bundle data = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(data.getString("title"))
			.setMessage(data.getString("message"))
			.setPositiveButton(data.getString("positive"), new ConfirmPositiveListener(this, data))
			.setNegativeButton(data.getString("negative"), new ConfirmNegativeListener(this, data));
		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ConfirmDialogListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString() + "you must implement this interface");
		}
	}

	/**
	 * DialogFragment already supplies dismiss(), so this is the only DialogInterface method that
	 * needs a body here; it does nothing.
	 */
	@Override
	public void cancel() {
		
	}
}
