/*
 * Check-in screen. The saved int under the pref_is_need_checkin string key picks the initial
 * button. "1" shows the need-check label with a SignClickListener, and any other value shows the
 * other label with an EmptyClickListener. Pull-to-refresh, when online, runs SignCheckRunnable,
 * and signIn runs SignRequestRunnable, each on a new thread with the spinner shown. Back and a
 * swipe past the threshold both set RESULT_OK with an intent naming Activity_Launch.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 签到页面
 */
public class Activity_Sign extends BaseActivity implements SwipeBackLayout.SwipeListener, OnRefreshListener {

	private LinearLayout signLayout;
	private Button signButton;
	PullToRefreshLayout refreshLayout;
	SharedPreferences prefs;
	/**
	 * Distinct codes 1 to 5 for this screen.
	 */
	int msgStateLoaded = 1, msgStateFailed = 2, msgSigned = 3,
			msgSignFailed = 4, msgError = 5;
	private String pageName = "activity_sign";
	Handler handler = new SignHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initViews();
	}

	private void initViews() {
		getSwipeBackLayout().addSwipeListener(this);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(getResources().getString(R.string.sign));
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this)
				.allChildrenArePullable().listener(this).setup(refreshLayout);
		signButton = (Button) findViewById(R.id.sign_button);
		signLayout = (LinearLayout) findViewById(R.id.sign_layout);
		// Defaults to 0 when nothing is saved, which shows the not-needed label.
		int state = prefs.getInt(getResources()
				.getString(R.string.pref_is_need_checkin), 0);
		// Concatenating with "" turns the int into the string that showSignState compares, so 1
		// becomes "1".
		showSignState(state + "");
	}

	private void loadSignStatus() {
		refreshLayout.setRefreshing(true);
		new Thread(new SignCheckRunnable(this)).start();
	}

	/**
	 * Each call makes the layout visible and replaces the button's click listener, so a later call
	 * switches the button between the two states.
	 */
	final void showSignState(String state) {
		signLayout.setVisibility(View.VISIBLE);
		if (state.equals("1")) {
			signButton.setText(getResources()
					.getString(R.string.is_need_check));
			signButton.setOnClickListener(new SignClickListener(this));
		} else {
			signButton.setText(getResources().getString(
					R.string.is_not_need_check));
			signButton.setOnClickListener(new EmptyClickListener(this));
		}
	}

	/**
	 * There is no connectivity check and no check for a running thread, so each call starts
	 * another request thread.
	 */
	final void signIn() {
		refreshLayout.setRefreshing(true);
		new Thread(new SignRequestRunnable(this)).start();
	}

	@Override
	public void onRefreshStarted(View view) {
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this, getResources().getString(
					R.string.null_connect));
			refreshLayout.setRefreshComplete();
			return;
		} else {
			loadSignStatus();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. The result is set first, then the screen is removed
		// through ScreenManager.popActivity with a slide-out to the right.
		Intent intent = new Intent(this, Activity_Launch.class);
		setResult(RESULT_OK, intent);
		ScreenManager.getInstance().popActivity(this);
		overridePendingTransition(0, R.anim.slide_out_to_right);
	}

	/**
	 * Empty bodies satisfy SwipeBackLayout.SwipeListener; only crossing the threshold matters
	 * here.
	 */
	@Override
	public void onScrollStateChange(int state, float scrollPercent) {
	}

	@Override
	public void onEdgeTouch(int edgeFlag) {
	}

	@Override
	public void onScrollOverThreshold() {
		// Gives a swipe-back the same RESULT_OK and intent as the back key.
		Intent intent = new Intent(this, Activity_Launch.class);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

}
