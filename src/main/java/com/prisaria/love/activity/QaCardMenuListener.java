/*
 * Acts on the long-press menu choice. Item 0 copies the captured card text to the clipboard and
 * shows a toast. Item 1 asks for confirmation before reporting the question through
 * QaReportConfirmListener. Any other index does nothing.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class QaCardMenuListener implements DialogInterface.OnClickListener {final QaCardLongClickListener parent;

	private final String text;

	QaCardMenuListener(QaCardLongClickListener qaCardLongClickListener,
			String text) {
		this.parent = qaCardLongClickListener;
		this.text = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The indexes must follow the order of the QA_list_longclick array: 0 is copy and 1 is
		// report.
		if (which == 0) {
			ClipboardManager copy = (ClipboardManager) parent.questionCard.context.getSystemService(Context.CLIPBOARD_SERVICE);
			copy.setText(this.text);
			ToastUtils.show(
					parent.questionCard.context,
                    parent.questionCard.context.getResources().getString(R.string.already_copy));
		} else if (which == 1) {
			new AlertDialog.Builder(parent.questionCard.outer.getActivity())
		.setTitle(R.string.tip)
		.setMessage(R.string.QA_list_report_tip)
		.setPositiveButton(R.string.confirm,
				new QaReportConfirmListener(this)).setNegativeButton(R.string.cancel,
						null).create().show();
		}
	}
}
