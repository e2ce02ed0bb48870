/*
 * Opens the user information screen for the tapped match history row, after a tip toast. It passes
 * the user's uid and username, with "from" set to "match".
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prisaria.love.R;
import com.prisaria.love.model.Follower;
import com.prisaria.love.util.ToastUtils;

/**
 * 匹配历史 item 监听。点击跳转到用户信息界面
 */
class MatchHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final Activity_Match_History matchHistory;
	MatchHistoryItemClickListener(Activity_Match_History matchHistory){
		this.matchHistory = matchHistory;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// position indexes matchList directly, so this list must be the one, in the same order,
		// that backs the adapter.
		Follower f = matchHistory.matchList.get(position);
		Intent intent = new Intent(matchHistory, Activity_User_Information.class);
		intent.putExtra("uid", f.getUser().getUid());
		intent.putExtra("username", f.getUser().getUsername());
		intent.putExtra("from", "match");
		ToastUtils.show(matchHistory, matchHistory.getResources().getString(R.string.follow_meet_history_tip));
		matchHistory.startActivity(intent);
		matchHistory.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);

	}

	
	
}
