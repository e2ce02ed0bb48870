/*
 * Copies the feedback text remembered by the long-press listener to the clipboard when the first
 * dialog item is chosen, then shows a toast. It reaches that text and the context through its
 * parent listener's adapter.
 */
package com.prisaria.love.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;

class CopyItemListener implements DialogInterface.OnClickListener {
    final FeedbackLongClickListener parent;

    CopyItemListener(FeedbackLongClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only item index 0 of the dialog's list acts; any other choice closes the dialog without
        // doing anything here.
        if (which == 0) {
            ClipboardManager clipboardManager = (ClipboardManager) parent.adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(parent.adapter.selectedContent);
            ToastUtils.show(parent.adapter.context, parent.adapter.context.getResources().getString(R.string.already_copy));
        }
    }
}
