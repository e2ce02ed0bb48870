/*
 * Positive button of the single-notice delete dialog. It walks back through LongClickMenuListener
 * and CardLongClickListener to the pressed card, then asks that card's fragment to delete the
 * card's notice by its nid.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final LongClickMenuListener parent;

        DeleteConfirmListener(LongClickMenuListener longClickMenuListener) {
            parent = longClickMenuListener;
        }

        public void onClick(DialogInterface dialog, int which) {

            parent.parent.holder.fragment.deleteNotice(parent.parent.holder.notice.getNid());

        }
    }
