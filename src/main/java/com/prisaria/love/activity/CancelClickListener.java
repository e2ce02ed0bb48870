/*
 * Negative-button handler for the VIP prompt. It does nothing itself, because AlertDialog closes
 * the dialog after a button click.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final VipPromptClickListener parent;

    CancelClickListener(VipPromptClickListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
