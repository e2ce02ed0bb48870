/*
 * Industry selection screen that shows IndustryItem entries in a grid. On start, a cached JSON
 * array saved under PrefKeys.INDUSTRY_LIST_KEY is parsed and shown at once. A background
 * IndustryLoadTask then refreshes it without the spinner. With no cache, the load runs with the
 * spinner. Pull-to-refresh starts the same load, and item taps go to IndustryItemClickListener
 * with this activity.
 */
package com.prisaria.love.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.IndustryAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.IndustryItem;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Activity_Select_Industry extends BaseActivity implements
		OnRefreshListener {

	private GridView industryGrid;
	ArrayList<IndustryItem> industries;
	private IndustryAdapter industryAdapter;
	private Thread loadThread = null;
	SharedPreferences prefs;
	PullToRefreshLayout refreshLayout;
	/**
	 * Distinct codes 1 to 3 for this screen; the same names carry other numbers in other screens.
	 */
	int msgError = 1, msgLoaded = 2, msgFailed = 3;
	private String pageName = "activity_select_industry";
	Handler handler = new IndustryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_industry);
		initViews();
	}

	private void initViews() {
		ActionBar actionBar = getActionBar(); // 获得activity的ActionBar的引用
		actionBar.setTitle(getResources().getString(R.string.select_industry));
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this)
				.allChildrenArePullable().listener(this).setup(refreshLayout);
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		industryGrid = (GridView) findViewById(R.id.industry_gridView);
		industries = new ArrayList<IndustryItem>();
		industryAdapter = new IndustryAdapter(this, industries);
		industryGrid.setAdapter(industryAdapter);
		industryGrid.setOnItemClickListener(new IndustryItemClickListener(this));
		String cache = prefs.getString(PrefKeys.INDUSTRY_LIST_KEY, "");
		// An empty string stands for no cache, so an empty saved value is treated like a first
		// visit.
		if (!"".equals(cache)) {
			parseIndustries(cache);
			loadIndustries(true);
		} else {
			loadIndustries(false);
		}
	}

	void parseIndustries(String data) {
		// The list is cleared only after the top-level array parses, so unparsable text keeps the
		// old rows. A bad element after the clear leaves the list partly filled and skips
		// notifyDataSetChanged. Because it touches the adapter's data, callers need to be on the
		// UI thread.
		try {
			JSONArray array = new JSONArray(data);
			industries.clear();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// Each element is converted by AppHelper.parseCategory and appended in array
				// order.
				IndustryItem item = AppHelper.parseCategory(object);
				industries.add(item);
			}
			industryAdapter.notifyDataSetChanged();

		} catch (JSONException ex) {
			ex.printStackTrace();
			// Any parse failure is reported to the handler as msgError (1).
			Message msg = handler.obtainMessage();
			msg.what = msgError;
			handler.sendMessage(msg);
		}
	}

	/**
	 * When offline this shows a toast, ends the spinner and returns. At most one load thread runs,
	 * and calls made while it is alive are ignored.
	 */
	private void loadIndustries(boolean onlyFresh) {
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this, getResources().getString(
					R.string.null_connect));
			refreshLayout.setRefreshComplete();
			return;
		}
		if (loadThread == null || !loadThread.isAlive()) {
			// With onlyFresh true, the spinner is not started, so a background refresh over cached
			// rows stays silent.
			if (!onlyFresh)
				refreshLayout.setRefreshing(true);
			loadThread = new Thread(new IndustryLoadTask(this));
			loadThread.start();
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		// A pull passes false, so user-started reloads show the spinner.
		loadIndustries(false);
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
