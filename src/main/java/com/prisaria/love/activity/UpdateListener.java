/*
 * Handles the update check result for the more screen: it ends the refresh, then shows the update
 * dialog when the status is 0 or a no-update notice when it is 1.
 */
package com.prisaria.love.activity;

import android.app.AlertDialog;

import com.prisaria.love.R;

/**
 * 更新监听
 */
class UpdateListener implements com.umeng.update.UmengUpdateListener {

	final Activity_More more;
	UpdateListener(Activity_More more){
		this.more = more;
	}
	
	@Override
	public void onUpdateReturned(int updateStatus, com.umeng.update.UpdateResponse updateInfo) {
		more.refreshLayout.setRefreshComplete();
        // Any other status only ends the refresh and shows no dialog.
        switch (updateStatus) {
        case 0: // has update
        	com.umeng.update.UmengUpdateAgent.showUpdateDialog(more, updateInfo);
            break;
        case 1: // has no update
        	new AlertDialog.Builder(more)
				.setTitle(more.getResources().getString(R.string.tip))
				.setMessage(more.getResources().getString(R.string.no_update))
				.setPositiveButton(more.getResources().getString(R.string.i_know), null)
				.create().show();
            break;
        }

	}

}
