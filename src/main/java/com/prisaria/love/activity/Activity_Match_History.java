/*
 * Shows the user's match history as a list, filled first from a JSON string cached in shared
 * preferences and then reloaded on a background thread. initViews wires up the views, then either
 * parses the cache and reloads without a spinner, or reloads with one. parseMatches refills
 * matchList in place for the VisitorAdapter and reports parse failures to the handler as msgError.
 * loadMatches runs at most one load thread at a time, and a pull gesture reaches it through
 * onRefreshStarted.
 */
package com.prisaria.love.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.VisitorAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Follower;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Activity_Match_History extends BaseActivity implements OnRefreshListener {
    String userKey;
    SharedPreferences preferences;
    private ListView listView;
    PullToRefreshLayout refreshLayout;
    private VisitorAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object.
     */
    ArrayList<Follower> matchList;
    private TextView emptyView;
    private Thread loadThread = null;
    int msgLoad = 1;
    int msgRefresh = 2;
    int msgError = 3;
    private String pageName = "activity_match_history";
    Handler handler = new MatchHistoryHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_history);
        initViews();
    }

    private void initViews() {
        getActionBar().setTitle(getResources().getString(R.string.meet_ta_history));
        this.userKey = PrefKeys.MATCH_HISTORY_KEY;
        this.refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
        // Registers this activity as the refresh listener, so a pull gesture calls
        // onRefreshStarted.
        ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(this.refreshLayout);
        this.emptyView = (TextView) findViewById(R.id.match_history_null);
        this.listView = (ListView) findViewById(R.id.match_history_listView);
        this.matchList = new ArrayList<>();
        this.listView.setDividerHeight(0);
        this.adapter = new VisitorAdapter(this.matchList, this);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new MatchHistoryItemClickListener(this));
        this.preferences = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
        // An empty default means there is no cached history. A cache that is present is shown at
        // once and refreshed silently, so the spinner appears only when there is nothing to show
        // yet.
        String matchHistory = this.preferences.getString(this.userKey, "");
        if (!"".equals(matchHistory)) {
            parseMatches(matchHistory);
            loadMatches(true);
            return;
        }
        loadMatches(false);
    }

    void parseMatches(String result) {
        try {
            JSONArray jsonMatches = new JSONArray(result);
            // The check runs before matchList is cleared, so it compares the new array with the
            // previous contents; the empty text appears only when both are empty.
            if (jsonMatches.length() == 0 && this.matchList.size() == 0) {
                this.emptyView.setVisibility(View.VISIBLE);
            } else {
                this.emptyView.setVisibility(View.GONE);
            }
            this.matchList.clear();
            for (int i = 0; i < jsonMatches.length(); i++) {
                this.matchList.add(AppHelper.parseFollower(jsonMatches.getJSONObject(i)));
            }
            this.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = this.handler.obtainMessage();
            msg.what = this.msgError;
            this.handler.sendMessage(msg);
        }
    }

    private void loadMatches(boolean silent) {
        if (!AppHelper.isNetworkConnected(this)) {
            ToastUtils.show(this, getResources().getString(R.string.null_connect));
        } else if (this.loadThread == null || !this.loadThread.isAlive()) {
            if (!silent) {
                this.refreshLayout.setRefreshing(true);
            }
            this.loadThread = new Thread(new MatchHistoryLoadRunnable(this));
            this.loadThread.start();
        }
    }

    @Override
    public void onRefreshStarted(View view) {
        // Ends the indicator the pull gesture just started; loadMatches alone would only show a
        // toast and leave it spinning.
        if (!AppHelper.isNetworkConnected(this)) {
            ToastUtils.show(this, getResources().getString(R.string.null_connect));
            this.refreshLayout.setRefreshComplete();
            return;
        }
        loadMatches(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start/end and resume/pause are reported in matching pairs under pageName, so
        // analytics brackets the time this screen is visible.
        MobclickAgent.onPageStart(this.pageName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.pageName);
        MobclickAgent.onPause(this);
    }
}
