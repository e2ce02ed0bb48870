/*
 * Lists the people who viewed this account's profile. A JSON array cached per uid is parsed and
 * shown at once, and then, if the network is up, a VisitorLoadTask thread is started. processJson
 * fills the visits list that the adapter draws from and toggles the empty-state text.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.VisitorAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Visit;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * 访客：看过我资料的人，先显示缓存再从服务器刷新
 */
public class Activity_Visitor extends BaseActivity {

	int msgSuccess = 1;
	int msgFailure = 2;
	int msgError = 3;
	Handler handler = new VisitorHandler(this);
	SharedPreferences preferences;
	String cacheKey;
	PullToRefreshLayout refreshLayout;
	ArrayList<Visit> visits = new ArrayList<Visit>();
	VisitorAdapter adapter;
	private TextView nullText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitor);
		getActionBar().setTitle(getResources().getString(R.string.title_visitor));
		preferences = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		// The key includes the uid, so two accounts on one device keep separate caches.
		cacheKey = PrefKeys.VISITOR_KEY + preferences.getString("uid", "");
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().setup(refreshLayout);
		nullText = (TextView) findViewById(R.id.visitor_null);
		ListView listView = (ListView) findViewById(R.id.visitor_listView);
		adapter = new VisitorAdapter(visits, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VisitorItemClickListener(this));
		// Opening this screen resets the stored new-visitor count to 0.
		preferences.edit().putInt(getResources().getString(R.string.pref_new_visitor_num), 0).commit();
		String cached = preferences.getString(cacheKey, "");
		if (!"".equals(cached)) {
			processJson(cached);
		}
		if (AppHelper.isNetworkConnected(this)) {
			// The spinner shows only when there was no cache to display meanwhile.
			refreshLayout.setRefreshing("".equals(cached));
			new Thread(new VisitorLoadTask(this)).start();
		}
	}

	void processJson(String json) {
		// The list is cleared first, so a parse error partway through leaves only the entries read
		// before it; with a bad third item, items 0 and 1 remain.
		visits.clear();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				visits.add(AppHelper.parseVisit(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		nullText.setVisibility(visits.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent(this, Activity_Launch.class));
		super.onBackPressed();
	}
}
