/*
 * Shows one of four user lists as cards in a pull-to-refresh list, chosen by the "arg" argument:
 * "my_care", "care_me", "discover" or "look_around". onCreateView picks the cache key and item
 * layout for the type, shows any cached first page and starts a load. loadPage runs one
 * PeopleLoadTask at a time, and PeopleHandler passes the result to loadFromJson and the cache.
 * page is shared state: loadPage sets it when a load starts, and the handler and loadFromJson read
 * it to choose between replacing and appending. Unfollow and fan removal run on their own threads.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.adapter.PeopleAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.util.ToastUtils;
import com.prisaria.love.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class PeopleListFragment extends Fragment implements OnRefreshListener{
	
	private View rootView;
	
	/**
	 * This field is package-private, like listView, listType, prefs, prefKey, page and hasMore,
	 * because the handler, the scroll listener and the tasks read or set them directly.
	 */
	PullToRefreshLayout refreshLayout;
	
	private PeopleAdapter adapter;
	/**
	 * cards is the list the adapter holds. loadFromJson grows users in step with it, one User per
	 * card.
	 */
	private ArrayList<Card> cards;
	private ArrayList<User> users;
	CardListView listView;
	
	String listType;
	SharedPreferences prefs;
	String prefKey;
	private TextView emptyView;
	
	/**
	 * Item layout for PeopleCard, set in onCreateView. The two care lists share one layout, and
	 * discover and look_around share another.
	 */
	private int layoutRes;
	/**
	 * True for my_care and care_me. PeopleCard then shows the last-login time and an action button
	 * instead of the school.
	 */
	private boolean isCareList = false;
	
	// message codes handled by PeopleHandler
	int msgLoaded = 1;
	int msgLoadFailed = 2;
	int msgReload = 3;
	int msgCancelFailed = 4;
	int msgRemoveSuccess = 5;
	int msgRemoveFailed = 6;
	int msgServerError = 7;
	
	/**
	 * Page of the most recently started load, starting at 1. Any value other than 1 makes
	 * loadFromJson append instead of replace.
	 */
	public int page = 1;
	/**
	 * loadFromJson clears this when a page comes back empty, which stops further paging.
	 * onRefreshStarted sets it again.
	 */
	boolean hasMore = true;
	
	private int loadCount = 0;
	/**
	 * loadPage starts a new worker only when this is null or finished. A request made during a
	 * load is dropped, not queued.
	 */
	private Thread loadThread = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		rootView = inflater.inflate(R.layout.fragment_my_care_people, container, false);
		
		// The same account preferences hold the cached lists and the new-fans counter that
		// PeopleHandler clears.
		prefs = getActivity().getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable()
        .listener(this)
        .setup(refreshLayout);
		emptyView = (TextView) rootView.findViewById(R.id.people_null);
		// The arguments must contain "arg". It is compared with equals throughout, so a null value
		// would throw.
		listType = getArguments().getString("arg");
		
		listView = (CardListView) rootView.findViewById(R.id.my_care_people_listView);
		listView.setOnScrollListener(new PeopleScrollListener(this));
		users = new ArrayList<User>();
		cards = new ArrayList<Card>();
		// The adapter is given the cards list itself, so loadFromJson only has to change cards and
		// call notifyDataSetChanged.
		adapter = new PeopleAdapter(getActivity(), cards);
		listView.setAdapter(adapter);
		
		// Any other value leaves prefKey null, layoutRes 0 and isCareList false.
		if(listType.equals("my_care")){
			prefKey = getActivity().getResources().getString(R.string.pref_my_care_people);
			isCareList = true;
			layoutRes = R.layout.item_my_care_people;
		}else if(listType.equals("care_me")){
			prefKey = getActivity().getResources().getString(R.string.pref_care_me_people);
			isCareList = true;
			layoutRes = R.layout.item_my_care_people;
		}else if(listType.equals("discover")){
			prefKey = getActivity().getResources().getString(R.string.pref_discover_recommend);
			isCareList = false;
			layoutRes = R.layout.item_look_around_people;
		}else if(listType.equals("look_around")){
			prefKey = getActivity().getResources().getString(R.string.pref_look_around_people);
			isCareList = false;
			layoutRes = R.layout.item_look_around_people;
		}
		
		// A missing or empty cached value means there is nothing to show yet, so the load runs
		// with the visible refresh indicator.
		if("".equals(prefs.getString(prefKey, ""))){
			loadPage(page, false);
		}else{
			// reload quietly and show the cached list meanwhile
			loadPage(page, true);
			// page is 1 here, so the cached JSON replaces the empty list. The network reply then
			// replaces it again and rewrites the cache.
			loadFromJson(prefs.getString(prefKey, ""));
		}
		
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * One list row bound to a User. The card library calls setupInnerViewElements to fill the
	 * row's views from that user.
	 */
	public class PeopleCard extends Card {
		final PeopleListFragment fragment = PeopleListFragment.this;
		
		Context context;
		User user;
		int position;
		
		private TextView lastLoginView;
		private TextView locationView;
		private TextView usernameView;
		private CircleImageView avatarView;
		private ImageView vipView;
		private Button careButton;
		private TextView schoolView;
		private ImageView badgeView;

		/**
		 * position is the index within the page that created the card. For example, the first card
		 * of page 2 also gets 0.
		 */
		public PeopleCard(Context context, User user, int layoutRes, int position) {
			super(context, layoutRes);
			this.user = user;
			this.context = context;
			this.position = position;
			initClickListener();
		}

		private void initClickListener() {
			setOnClickListener(new CardClickListener(this));
		}
		
		@Override
		public void setupInnerViewElements(ViewGroup parent, View view) {
			avatarView = (CircleImageView) parent.findViewById(R.id.people_information_avatar);
			// Care lists show the last-login time and an action button. The other lists only set
			// the school text.
			if(isCareList){
				lastLoginView = (TextView) parent.findViewById(R.id.people_information_last_time);
				// The relative time of the user's last login is shown with a fixed suffix
				// appended.
				lastLoginView.setText(DateUtils.formatRelativeTime(user.getLastTime()) + "登录过");
				
				careButton = (Button) parent.findViewById(R.id.care_people_button);
				// The button is made visible only here. Its label, background and action depend on
				// the list: unfollow on my_care, remove fan on care_me.
				careButton.setVisibility(View.VISIBLE);
				if(listType.equals("my_care")){
					careButton.setText(getActivity().getResources().getString(R.string.uncare_ta));
					careButton.setBackgroundResource(R.drawable.bg_button);
					careButton.setOnClickListener(new UnfollowClickListener(this));
				}else if(listType.equals("care_me")){
					careButton.setText(getActivity().getResources().getString(R.string.remove_fans));
					careButton.setBackgroundResource(R.drawable.bg_reg_button);
					careButton.setOnClickListener(new RemoveFansClickListener(this));
				}
			}else{
				schoolView = (TextView) parent.findViewById(R.id.people_information_school);
				schoolView.setText(user.getSchool());
			}
			
			locationView = (TextView) parent.findViewById(R.id.people_information_location);
			usernameView = (TextView) parent.findViewById(R.id.people_information_username);
			vipView = (ImageView) parent.findViewById(R.id.avatar_vip);
			
			// The avatar loads asynchronously through ImageLoader. Tapping it opens the user's
			// information through UserInfoClickListener.
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, DisplayConfig.avatarOptions(0));
			avatarView.setOnClickListener(new UserInfoClickListener(this));
			
			locationView.setText(user.getLocation());
			usernameView.setText(user.getUsername());
			// Both visibilities are set explicitly, so the badge matches this user whatever state
			// the view had before. Only the value 1 shows it.
			if(user.getIsVip() == 1){
				vipView.setVisibility(View.VISIBLE);
			}else{
				vipView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reads a response of the form {data:{users:[...]}}. On page 1 it first clears cards and
	 * users; later pages are appended. An empty array on page 1 shows the list-specific empty
	 * text; look_around has none, so the view keeps its layout text. An empty array on any page
	 * clears hasMore. A JSON error is posted to the handler as msgServerError.
	 */
	void loadFromJson(String json){
		if(page == 1){
			users.clear();
			cards.clear();
		}
		try {
			JSONObject resp = new JSONObject(json);
			JSONArray array = resp.getJSONObject("data").getJSONArray("users");
			if(array.length() != 0){
				emptyView.setVisibility(View.GONE);
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					User user = AppHelper.parseUser(o);
					PeopleCard card = new PeopleCard(getActivity(), user, layoutRes , i);
					cards.add(card);
					users.add(user);
				}
				// The adapter is notified once, after the whole page has been added.
				adapter.notifyDataSetChanged();
			}else{
				if(page == 1){
					emptyView.setVisibility(View.VISIBLE);
					if(listType.equals("care_me")){
						emptyView.setText(getActivity().getResources().getString(R.string.care_me_people_null));
					}else if(listType.equals("my_care")){
						emptyView.setText(getActivity().getResources().getString(R.string.my_care_people_null));
					}else if(listType.equals("discover")){
						emptyView.setText(getActivity().getResources().getString(R.string.discover_people_null));
					}	
				}
				// For example, if page 3 returns no users, the list stays as it is and hasMore
				// turns false. Scrolling to the end then loads nothing until a pull-to-refresh.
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
	 * Starts loading a page on a worker thread. With no network it only shows a toast. isCache
	 * true loads without showing the refresh indicator. If a load is still running, nothing
	 * happens: neither page nor the indicator changes.
	 */
	public void loadPage(int page, boolean isCache){
		if(!AppHelper.isNetworkConnected(getActivity())){
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		}else{
			if(loadThread == null || !loadThread.isAlive()){
				if(!isCache){
					refreshLayout.setRefreshing(true);	
				}
				// The page in use changes only when its load starts.
				this.page = page;
				// The task keeps its own copy of the page number, so the request matches the page
				// set here even if this.page changes later.
				loadThread = new Thread(new PeopleLoadTask(this, page));
				loadThread.start();
			}
		}
	}
	
	/**
	 * The handler is created during fragment construction. The tasks and loadFromJson use it only
	 * to obtain and send messages.
	 */
	Handler handler = new PeopleHandler(this);

	@Override
	public void onRefreshStarted(View view) {
		if(!AppHelper.isNetworkConnected(getActivity())){
			ToastUtils.show(getActivity(), getResources().getString(R.string.null_connect));
			// No load is started, so the pull indicator has to be ended here.
			refreshLayout.setRefreshComplete();
		}else{
			// Page 1, so the response replaces the list and refreshes the cache.
			hasMore = true;
			// If a load is still running, loadPage ignores this call, and that load's reply ends
			// the pull indicator.
			loadPage(1, false);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Runs CancelCareTask on a new thread that loadThread does not track, so it can overlap a page
	 * load. PeopleHandler ends the indicator shown here and reloads page 1 on success.
	 */
	public void uncareUser(String uid, String username, int refreshFromPosition) {
		if(!AppHelper.isNetworkConnected(getActivity())){
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		}else{
			refreshLayout.setRefreshing(true);
			new Thread(new CancelCareTask(this, uid, username)).start();
		}
	}

	/**
	 * Shows the refresh indicator and runs RemoveFanTask on a new thread. This thread is not
	 * tracked by loadThread either.
	 */
	public void removeFan(String targetUid, String refreshPosition, int refreshFromPosition) {
		// With no network, only a toast is shown and no thread starts.
		if(!AppHelper.isNetworkConnected(getActivity())){
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		}else{
			refreshLayout.setRefreshing(true);
			new Thread(new RemoveFanTask(this, targetUid, refreshPosition)).start();
		}
	}
}
