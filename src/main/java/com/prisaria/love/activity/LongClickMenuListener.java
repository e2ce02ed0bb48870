/*
 * Handles the choice made in a card's long-press menu. Only the entry at index 0 does anything: it
 * opens a confirmation dialog whose positive button is a DeleteConfirmListener holding this
 * listener. That listener reaches the card through the parent chain.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prisaria.love.R;

class LongClickMenuListener implements DialogInterface.OnClickListener{
    final CardLongClickListener parent;

    LongClickMenuListener(CardLongClickListener cardLongClickListener) {
        parent = cardLongClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {

            // Index 0 is the first entry of the longclick_delete array. The delete happens only
            // after a second confirmation.
            case 0:
                new AlertDialog.Builder(parent.holder.fragment.getActivity())

                        .setTitle(parent.holder.fragment.getActivity().getResources().getString(R.string.tip))
                        .setMessage(parent.holder.fragment.getActivity().getResources().getString(R.string.notice_delete_tip))
                        .setPositiveButton(parent.holder.fragment.getActivity().getResources().getString(R.string.confirm), new DeleteConfirmListener(this))
                        .setNegativeButton(parent.holder.fragment.getActivity().getResources().getString(R.string.cancel), null)
                        .create()
                        .show();

                break;

            // Any other index closes the menu without further action.
            default:
                break;
        }
    }
}
