/*
 * Region list screen that fills an IndexableListView from a RegionLoadRunnable on a background
 * thread. Intent extras set the title ("name", or the province string by default) and fill type,
 * areaLevel, from and requestCode. A RESULT_OK from any activity started here is passed up
 * unchanged as this screen's result before it backs out. This way a deeper screen's choice reaches
 * whoever started this one.
 */
package com.prisaria.love.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.ProvinceAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.prisaria.love.view.IndexableListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Activity_Select_Province extends BaseActivity implements
		OnRefreshListener {

	private IndexableListView provinceList;
	ArrayList<ArrayList<String>> provinces;
	ProvinceAdapter provinceAdapter;
	private SharedPreferences prefs;
	/**
	 * Distinct codes 1 to 3. They differ from the same-named codes in other screens (msgLoaded is
	 * 2 in the industry screen), so the two sets are not interchangeable.
	 */
	int msgLoaded = 1, msgFailed = 2, msgError = 3;
	String selectedValue = "";
	boolean loaded = false;
	PullToRefreshLayout refreshLayout;
	String pendingName;
	String type, areaLevel;
	private String pageName = "activity_select_province";
	Handler handler = new ProvinceHandler(this);
	Intent intent;
	String from;
	int requestCode;
	private String lastName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province);
		initViews();
	}
	
	private void initViews() {
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		provinceList = (IndexableListView) findViewById(R.id.province_listView);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this)
				.allChildrenArePullable().listener(this).setup(refreshLayout);
		provinces = new ArrayList<ArrayList<String>>();
		provinceAdapter = new ProvinceAdapter(provinces, this);
		provinceList.setAdapter(provinceAdapter);
		// Dividers are hidden by giving them zero height.
		provinceList.setDividerHeight(0);
		provinceList.setFastScrollEnabled(true);
		provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
		// The launching Intent is kept in intent. from is null when the extra is absent, and
		// requestCode defaults to 0.
		intent = getIntent();
		type = getIntent().getStringExtra("type");
		areaLevel = getIntent().getStringExtra("provinceOrCityOrArea");
		from = intent.getStringExtra("from");
		requestCode = intent.getIntExtra("requestCode", 0);
		String name = getIntent().getStringExtra("name");
		// With no "name" extra the default province title is used; otherwise the extra becomes the
		// title.
		if (name == null) {
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(getResources().getString(R.string.province));
		} else {
			ActionBar actionBar = getActionBar();
			actionBar.setTitle(name);
		}
		// The first load runs without the connectivity check that pull-to-refresh applies.
		loadProvinces();
	}

	/**
	 * Shows the spinner, empties the rows and starts a new load thread on every call. No running
	 * thread is checked for.
	 */
	private void loadProvinces() {
		refreshLayout.setRefreshing(true);
		// The worker only appends, so a reload starts from no rows.
		provinces.clear();
		// Notifying right after the clear keeps the adapter in step with the emptied list before
		// the worker starts appending.
		provinceAdapter.notifyDataSetChanged();
		new Thread(new RegionLoadRunnable(this)).start();
	}

	@Override
	public void onRefreshStarted(View view) {
		// Offline, the spinner started by the pull is stopped and the current rows stay. Online,
		// the list is cleared and reloaded.
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this, getResources().getString(
					R.string.null_connect));
			refreshLayout.setRefreshComplete();
			return;
		} else {
			loadProvinces();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code is handled alike; only resultCode decides.
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(DisplayConfig.logTag, "select requestcode=" + requestCode
				+ "resultcode=" + resultCode);
		if (resultCode != RESULT_OK)
			return;
		// data is forwarded as received, null included. setResult comes before onBackPressed so
		// the result is in place before the screen closes.
		setResult(RESULT_OK, data);
		onBackPressed();
		// Replaces the closing animation with a slide in from the right and no exit animation.
		overridePendingTransition(R.anim.slide_in_from_right, 0);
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
