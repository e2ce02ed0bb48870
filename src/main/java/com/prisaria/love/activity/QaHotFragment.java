/*
 * Shows hot users in a card grid with pull-to-refresh and paging at the bottom. loadPage runs one
 * QaHotLoadTask at a time. QaHotHandler takes the reply on the handler's thread, caches page 1
 * under QA_HOT_KEY and hands the users array to parseHotList. page is set when a load starts and
 * decides whether parseHotList replaces or appends. hasMore gates further paging.
 */
package com.prisaria.love.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.adapter.QaHotAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class QaHotFragment extends Fragment implements OnRefreshListener{
	
	private View rootView;
	
	/**
	 * These fields are package-private because QaHotHandler and QaHotScrollListener read them
	 * directly.
	 */
	PullToRefreshLayout refreshLayout;
	private QaHotAdapter adapter;
	CardGridView gridView;
	SharedPreferences prefs;
	private ArrayList<Card> cards;
	private ArrayList<User> users;
	
	/**
	 * A new load starts only when this thread is null or finished, so a second request during a
	 * load is dropped.
	 */
	private Thread loadThread = null;
	
	int page = 1;
	// message codes handled by QaHotHandler
	int msgServerError = 1;
	int msgSuccess = 2;
	int msgFailed = 3;
	/**
	 * parseHotList clears this when a page is empty. A pull-to-refresh sets it again.
	 */
	boolean hasMore = true;
	private TextView emptyView;
	
	/**
	 * The handler is created with the fragment, before onCreateView. parseHotList also posts
	 * msgServerError to it on a JSON error.
	 */
	Handler handler = new QaHotHandler(this);
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_qa_hot, container, false);
		
		emptyView = (TextView) rootView.findViewById(R.id.qa_hot_null);
		
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
        .listener(this)
        .setup(refreshLayout);
		prefs = getActivity().getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		
		cards = new ArrayList<Card>();
		users = new ArrayList<User>();
		
		adapter = new QaHotAdapter(getActivity(), cards);
		gridView = (CardGridView) rootView.findViewById(R.id.gridView);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(new QaHotScrollListener(this));
		
		// The cache holds only the users array that QaHotLoadTask extracted, not the full
		// response.
		String json = prefs.getString(PrefKeys.QA_HOT_KEY, "");
		if(!"".equals(json)){
			// show the cached list, then reload without the refresh indicator
			parseHotList(json);
			loadPage(page, true);
		}else{
			loadPage(page, false);
		}
		return rootView;
	}
	
	/**
	 * Reads a bare JSON array of users. On page 1 it clears both lists and notifies the adapter
	 * before parsing, so the grid empties even if parsing then fails. Later pages append. An empty
	 * array shows the empty view on page 1 and ends paging on any page.
	 */
	void parseHotList(String json){
		if(page == 1){
			users.clear();
			cards.clear();
			adapter.notifyDataSetChanged();
		}
		try {
			JSONArray array = new  JSONArray(json);
			if(array.length() != 0){
				emptyView.setVisibility(View.GONE);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					User user = AppHelper.parseUser(o);
					QaHotCard card = new QaHotCard(getActivity(), user);
					cards.add(card);
					users.add(user);
				}
				adapter.notifyDataSetChanged();
			}else{
				if(page == 1){
					emptyView.setVisibility(View.VISIBLE);
				}
				hasMore = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = msgServerError;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * With no network it only shows a toast. isCache true loads without the refresh indicator. A
	 * call while loadThread is alive changes nothing.
	 */
	void loadPage(int page, boolean isCache){
		if(!AppHelper.isNetworkConnected(getActivity())){
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		}else{
			if(loadThread == null || !loadThread.isAlive()){
				if(!isCache){
					refreshLayout.setRefreshing(true);	
				}
				// The page in use changes only when its load starts, so a reply is read as its own
				// page.
				this.page = page;
				loadThread = new Thread(new QaHotLoadTask(this, page));
				loadThread.start();
			}
		}
	}
	
	/**
	 * Grid item for one user. QaHotCardClickListener reads context and user when the card is
	 * clicked.
	 */
	public class QaHotCard extends Card{
		
		Context context;
		User user;
		
		private TextView usernameView;
		private ImageView avatarView;

		public QaHotCard(Context context, User user) {
			super(context, R.layout.item_qa_hot);
			this.user = user;
			this.context = context;
			initClickListener();
		}
		
		private void initClickListener() {
			setOnClickListener(new QaHotCardClickListener(this));
		}

		@Override
		public void setupInnerViewElements(ViewGroup parent, View view) {
			super.setupInnerViewElements(parent, view);
			usernameView = (TextView) parent.findViewById(R.id.qa_hot_username);
			avatarView = (ImageView) parent.findViewById(R.id.qa_hot_avatar);
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, DisplayConfig.avatarOptions(0));
			usernameView.setText(user.getUsername());
			// Alpha 100 of 255 puts black at about 39% opacity behind the name, over the avatar.
			usernameView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		if(!AppHelper.isNetworkConnected(getActivity())){
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
			// No load starts, so the pull indicator must be ended here.
			refreshLayout.setRefreshComplete();
		}else{
			// Loading page 1 makes the response replace the list and refresh the cache.
			hasMore = true;
			// If a load is still running, loadPage ignores this call, and that load's reply ends
			// the indicator.
			loadPage(1, false);
		}
	}
}
