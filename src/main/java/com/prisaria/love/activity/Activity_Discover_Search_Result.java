/*
 * Shows users matching a place, type or industry search as cards in a pull-to-refresh grid.
 * initView reads the "from" and "type" extras to choose the title, the id, the cache key and, for
 * place searches, the area level. It renders any cached JSON from SharedPreferences at once and
 * then starts loading page 1. loadPage picks one of three background tasks, each run on its own
 * new thread, and parseResults turns a JSON array of users into User objects and cards in two
 * lists that stay index-aligned. The page and hasMore fields are shared state: page 1 replaces the
 * list, and an empty array ends paging.
 */
package com.prisaria.love.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.QaHotAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Activity_Discover_Search_Result extends BaseActivity implements OnRefreshListener
{
	private QaHotAdapter adapter;
	private ArrayList<Card> cards;
	private Intent intent;
	/**
	 * from decides which intent extras are read and which fetch task runs. nextLevel is the area
	 * level handed to the place search.
	 */
	private String from,type,areaLevel,nextLevel;
	private TextView emptyView;
	CardGridView gridView;
	PullToRefreshLayout refreshLayout;
	SharedPreferences prefs;
	/**
	 * cacheKey is the prefs key of the last JSON array for this search, "discover_search"+id or
	 * "industry_result"+id.
	 */
	String id,cacheKey;
	private ArrayList<User> users;
	/**
	 * hasMore turns false when a page comes back empty and is reset to true by pull-to-refresh.
	 */
	boolean hasMore=true;
	int page=1,firstPage=1,loadMoreType=2;
	private String pageName="activity_discover_search_result";
	
	/**
	 * Message code that parseResults posts to the handler when the JSON cannot be parsed.
	 */
	int errorWhat=3;
	Handler handler=new SearchResultHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discover_search_result);
		this.initView();
	}
	
	private void initView()
	{
		// This generic title is replaced near the end of initView once the extras have been read.
		this.getActionBar().setTitle(getResources().getString(R.string.search_result));
	
		prefs=this.getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		this.emptyView=(TextView) this.findViewById(R.id.people_null);
		this.refreshLayout=(PullToRefreshLayout) this.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(refreshLayout);
		this.cards=new ArrayList<Card>();
		this.users=new ArrayList<User>();
		this.adapter=new QaHotAdapter(this, cards);
		this.gridView=(CardGridView) this.findViewById(R.id.gridView);
		this.gridView.setAdapter(adapter);
		this.gridView.setOnScrollListener(new SearchResultScrollListener(this));
		this.intent=this.getIntent();
		this.from=this.intent.getStringExtra("from");
		String title=null;
		// from is expected to be "search", "information" or "industry". For any other value,
		// title, id and cacheKey stay null, and loadPage takes its industry branch.
		if(from.equals("search"))
		{
			this.type=this.intent.getStringExtra("type");
			this.areaLevel=this.intent.getStringExtra("provinceOrCityOrArea");
			// Maps the chosen area level to nextLevel. For example, areaLevel "city" gives
			// "province", so type "home" then reads the extras "home_province_name" and
			// "home_province_id". Any value other than "city" or "area" gives "area".
			if(areaLevel.equals("city"))
			{
				nextLevel="province";
			}
			else if(areaLevel.equals("area"))
			{
				nextLevel="city";
			}
			else
			{
				nextLevel="area";
			}
			if(type.equals("home")||type.equals("location"))
			{
				title=this.intent.getStringExtra(type+"_"+nextLevel+"_name");
				id=this.intent.getStringExtra(type+"_"+nextLevel+"_id");
				this.cacheKey="discover_search"+id;
			}
			else
			{
				// Types other than home and location use flat extras named "<type>_name" and
				// "<type>_id".
				title = this.intent.getStringExtra(type+"_name");
				id = this.intent.getStringExtra(type+"_id");
				this.cacheKey="discover_search"+id;
			}
		}
		else if(from.equals("information"))
		{
			this.type=this.intent.getStringExtra("type");
			if(type.equals("home")||type.equals("location"))
			{
				// The title is the second space-separated word of "name", so "A B" shows "B". The
				// extra must contain a space.
				title = this.intent.getStringExtra("name").split(" ")[1];
				// In this branch nextLevel is taken directly from the "placeType" extra instead of
				// being derived from an area level.
				nextLevel = this.intent.getStringExtra("placeType");
				id = this.intent.getStringExtra("id");
				this.cacheKey="discover_search"+id;
			}
			else
			{
				title = this.intent.getStringExtra("name");
				id = this.intent.getStringExtra("id");
				this.cacheKey="discover_search"+id;
			}
		}
		else if(from.equals("industry"))
		{
			title = this.intent.getStringExtra("name");
			id = this.intent.getStringExtra("id");
			this.cacheKey="industry_result"+id;
		}
		this.getActionBar().setTitle(title);
		// Cached results are shown at once while page is still 1, then page 1 is fetched again.
		// parseResults clears the lists on that reply, so the cached rows are replaced, not
		// duplicated.
		String cache=prefs.getString(cacheKey, "");
		if(!"".equals(cache))
		{
			this.parseResults(cache);
		}
		this.loadPage(page, id);
		
	}
	
	// 解析获得的结果,并显示
	final void parseResults(String arg)
	{
		// On page 1 both lists are cleared before appending, which is what lets a refresh or a
		// network reply replace the cached rows. Later pages append to the end.
		if(page==1)
		{
			this.users.clear();
			this.cards.clear();
			this.adapter.notifyDataSetChanged();
		}
		try 
		{
			JSONArray jArray=new JSONArray(arg);
			if(0!=jArray.length())
			{
				emptyView.setVisibility(View.GONE);
				for(int i=0;i<jArray.length();i++)
				{
					// users and cards are filled together, so the nth card always wraps the nth
					// user.
					User user = AppHelper.parseUser(jArray.getJSONObject(i));
					UserCard card=new UserCard(this, user);
					this.cards.add(card);
					this.users.add(user);
				}
				this.adapter.notifyDataSetChanged();
			}
			else
			{
				// An empty array always stops paging. The empty view is shown only when the first
				// page is empty, so an empty later page keeps the existing rows.
				if(page==1)
				{
					emptyView.setVisibility(View.VISIBLE);
				}
				this.hasMore=false;
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			// If an element fails to parse, rows added before it stay in the lists, and errorWhat
			// is posted to the handler.
			Message msg=this.handler.obtainMessage();
			msg.what=this.errorWhat;
			this.handler.sendMessage(msg);
		}
	}
	
	final void loadPage(int page,String id)
	{
		// The indicator is turned on before the background fetch starts.
		this.refreshLayout.setRefreshing(true);
		// Routing: search or information with type home or location uses the place task with
		// nextLevel. Other types use the type task. Any other from, including industry, uses the
		// industry task.
		if(from.equals("search")||from.equals("information"))
		{
			if(type.equals("home")||type.equals("location"))
			{
				this.fetchSearchPage(page, id, nextLevel, type);
			}
			else
			{
				this.fetchPageByType(page, id, type);
			}
		}
		else
		{
			this.fetchIndustryPage(page, id);
		}
	}
	
	// 根据地址和类型加载数据
	private void fetchSearchPage(int page,String id,String nextLevel,String type) 
	{
		// Each call starts a fresh thread and gives the task this activity plus the request
		// parameters.
		Thread searchThread=new Thread(new SearchByPlaceTask(this, page, id, nextLevel, type));
		searchThread.start();
	}
	
	
	// 根据类型加载数据
	private void fetchPageByType(int page,String id,String type)
	{
		Thread searchThread=new Thread(new SearchBySchoolTask(this, page, id, type));
		searchThread.start();
	}
	
	
	// 根据行业加载数据
	private void fetchIndustryPage(int page,String id)
	{
		Thread searchThread=new Thread(new SearchUsersTask(this, page, id));
		searchThread.start();
	}

	// 刷新数据调用 
	@Override
	public void onRefreshStarted(View view) 
	{
		// When offline, the indicator is ended at once and page is left unchanged. When online,
		// paging restarts from page 1, and parseResults clears the old rows when the reply
		// arrives.
		if(!AppHelper.isNetworkConnected(this))
		{
			ToastUtils.show(this, this.getResources().getString(R.string.null_connect));
			this.refreshLayout.setRefreshComplete();
		}
		else
		{
			this.page=1;
			this.hasMore=true;
			this.loadPage(this.page,this.id);
		}
	}
	
	/**
	 * One grid cell per user, inflated from item_qa_hot, with a click listener attached when it is
	 * constructed.
	 */
	public class UserCard extends Card
	{
		User user;
		private TextView nameView;
		private ImageView avatarView;
		Context appContext;
		
		public UserCard(Context context,User user) 
		{
			super(context,R.layout.item_qa_hot);
			this.user=user;
			this.appContext=context;
			this.setupClickListener();
		}
		
		// 点击用户时的响应事件
		private void setupClickListener()
		{
			Card.OnCardClickListener clickListener = new UserCardClickListener(this);
			this.setOnClickListener(clickListener);
		}

		// 显示用户信息的card
		@Override
		public void setupInnerViewElements(ViewGroup parent,View view) 
		{
			// Runs when the card's view is bound. It looks the child views up under parent each
			// time, so the fields always point at the current view. The name is drawn over black
			// at alpha 100 of 255, about 39% opacity.
			super.setupInnerViewElements(parent, view);
			nameView=(TextView) parent.findViewById(R.id.qa_hot_username);
			avatarView=(ImageView) parent.findViewById(R.id.qa_hot_avatar);
			ImageLoader.getInstance().displayImage(this.user.getAvatar(),this.avatarView,DisplayConfig.avatarOptions(0));
			this.nameView.setText(this.user.getUsername());
			this.nameView.setBackgroundColor(Color.argb(100, 0, 0, 0));
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng page start and end calls are paired in onResume and onPause under pageName.
		MobclickAgent.onPageStart(this.pageName);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.pageName);
		MobclickAgent.onPause(this);
	}
}
