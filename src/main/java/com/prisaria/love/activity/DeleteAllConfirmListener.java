/*
 * Positive button of the delete-all confirmation dialog. A tap calls deleteAll, which checks the
 * network and starts at most one DeleteAllTask at a time.
 */
package com.prisaria.love.activity;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener{
    final NoticeFragment fragment;

     DeleteAllConfirmListener(NoticeFragment noticeFragment) {
        fragment = noticeFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        fragment.deleteAll();
    }
}
