/*
 * Shows the account's point balance from the cached "point" preference, then starts a GetPointTask
 * thread while the pull-to-refresh bar spins. The sign-in button opens the sign screen. The rate
 * button tries the app market and then starts a GetPointCommentTask thread. GetPointHandler and
 * both tasks are built with this activity.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * 获取积分：显示积分余额；签到；给应用评分（一次，+3）
 */
public class Activity_Get_Point extends BaseActivity implements View.OnClickListener {

	/**
	 * Message what-codes for the handler; each value differs from the others, so keep them
	 * distinct when adding one.
	 */
	int msgPointLoaded = 1;
	int msgPointFailed = 2;
	int msgPointAdded = 4;
	int msgPointAddFailed = 5;
	int msgError = 6;
	int msgCommented = 7;
	int msgCommentRefused = 8;
	Handler handler = new GetPointHandler(this);
	SharedPreferences prefs;
	TextView pointText;
	View commentButton;
	PullToRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_point);
		getActionBar().setTitle(getResources().getString(R.string.title_get_point));
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().setup(refreshLayout);
		pointText = (TextView) findViewById(R.id.point_num);
		// The cached balance, or "0" before anything is stored, shows until the background load
		// answers.
		pointText.setText(prefs.getString("point", "0"));
		findViewById(R.id.get_point_sign).setOnClickListener(this);
		commentButton = findViewById(R.id.get_point_comment);
		commentButton.setOnClickListener(this);
		// Once the comment flag is stored, the rate button stays hidden on every later visit.
		if (prefs.getBoolean(PrefKeys.IS_COMMENT_KEY, false)) {
			commentButton.setVisibility(View.GONE);
		}
		// The spinner starts before the thread, so it is already showing when a result comes back.
		refreshLayout.setRefreshing(true);
		new Thread(new GetPointTask(this)).start();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.get_point_sign) {
			startActivity(new Intent(this, Activity_Sign.class));
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		} else if (view.getId() == R.id.get_point_comment) {
			// 先去应用市场评分，再领取积分
			try {
				// A missing market app is only logged, so the claim request below still starts.
				AppHelper.openAppMarket(this);
			} catch (android.content.ActivityNotFoundException e) {
				e.printStackTrace();
			}
			refreshLayout.setRefreshing(true);
			new Thread(new GetPointCommentTask(this)).start();
		}
	}
}
