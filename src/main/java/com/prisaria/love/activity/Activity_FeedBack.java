/*
 * Shows the user's feedback thread in a list, lets the user submit new feedback, and pulls in
 * older pages through pull-to-refresh. initView reads uid, sex and avatar from the account prefs,
 * clears the unread feedback counter, renders any cached feedback JSON and starts loading page 1.
 * Loads and submits each run on one background thread held in loadThread or submitThread, and a
 * new one starts only when the previous one is no longer alive. parseFeedbacks shares page and
 * hasMore with the refresh handler: page 1 replaces the list and scrolls to its end, and later
 * pages are inserted at the top. Pressing back and swiping past the threshold both set an OK
 * result.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.adapter.FeedbackAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Comment;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class Activity_FeedBack extends BaseActivity implements SwipeBackLayout.SwipeListener,OnRefreshListener
{
	PullToRefreshLayout refreshLayout;
	ListView listView;
	FeedbackAdapter adapter;
	Button submitButton;
	EditText editText;
	ArrayList<Comment> feedbacks;
	SharedPreferences prefs;
	/**
	 * uid falls back to "-11" when no account is stored. feedbackPrefKey is the prefs key of the
	 * cached feedback JSON.
	 */
	String uid,feedbackPrefKey;
	private String avatar,sex;
	private int page=1;
	private boolean hasMore=true;
	int  firstPage=1,fetchResult=2,submitResult=3,loadResult=4,errorResult=5;
	/**
	 * The load and submit threads are kept so that only one load and one submit can run at a time.
	 */
	private Thread loadThread=null,submitThread=null;
	private int newFeedbackNum=0;
	private String pageName="activity_feedback";
	Handler handler=new FeedBackHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		this.initView();
	}
	
	private void initView()
	{
		this.getSwipeBackLayout().addSwipeListener(this);
		this.refreshLayout=(PullToRefreshLayout) this.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(this).allChildrenArePullable().listener(this).setup(refreshLayout);
		this.listView=(ListView) this.findViewById(R.id.feedback_listView);
		this.listView.setDividerHeight(0);
		this.submitButton=(Button) this.findViewById(R.id.feedback_submit);
		this.editText=(EditText)this.findViewById(R.id.feedback_edit);
		this.prefs=this.getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		this.feedbackPrefKey=this.getResources().getString(R.string.pref_feedback);
		uid=this.prefs.getString("uid", "-11");
		this.sex=this.prefs.getString("sex", "0");
		// A sex of "0", which is also the default when none is stored, selects the male title. Any
		// other value selects the female one.
		if(this.sex.equals("0"))
		{
			this.getActionBar().setTitle(this.getResources().getString(R.string.feedback_title_male));
		}
		else
		{
			this.getActionBar().setTitle(this.getResources().getString(R.string.feedback_title_female));
		}
		//设置显示头像
		this.avatar=this.prefs.getString("avatar", "");
		//初始化列表和Adapter，以及ListView
		this.feedbacks=new ArrayList<Comment>();
		this.adapter=new FeedbackAdapter(this.feedbacks,this,uid,avatar,sex);
		this.listView.setAdapter(adapter);
		//设置提交按钮的事件
		this.submitButton.setOnClickListener(new FeedBackSendClickListener(this));
		//获得未读反馈消息的数量
		this.newFeedbackNum=this.prefs.getInt(this.getResources().getString(R.string.pref_new_feedback_num),0);
		// The unread counter is written back to 0 only when it is positive, and commit saves it
		// synchronously.
		if(this.newFeedbackNum>0)
		{
			this.prefs.edit().putInt(this.getResources().getString(R.string.pref_new_feedback_num), 0).commit();
		}
		//设置加载的内容
		String localFeedbacks=this.prefs.getString(this.feedbackPrefKey,"");
		// With a cache, page 1 loads with hasCatch true, so no indicator covers rows that are
		// already visible. Without a cache, the indicator is shown.
		if(!localFeedbacks.equals(""))
		{
			this.parseFeedbacks(localFeedbacks);
			this.loadPage(page,true);
		}
		else
		{
			this.loadPage(page,false);
		}
		//提交按钮初始为不可点击
		this.editText.setOnClickListener(new FeedBackScrollClickListener(this));
		// The submit button starts greyed out and cannot be clicked.
		this.submitButton.setBackgroundResource(R.drawable.bg_button_unactive);
		this.submitButton.setClickable(false);
		this.editText.addTextChangedListener(new FeedBackInputWatcher(this));
		//监听listView
		this.listView.setOnTouchListener(new FeedBackTouchListener(this));
	}
	
	final void parseFeedbacks(String arg)
	{
		// Only page 1 clears the list. Refreshes move page above 1, so older rows are added
		// without clearing.
		if(page==1)
		{
			this.feedbacks.clear();
			this.adapter.notifyDataSetChanged();
		}
		try {
			JSONArray jsonObjects=new JSONArray(arg);
			if(jsonObjects.length()==0)
			{
				// An empty page stops paging, and later pulls then just end the indicator.
				this.hasMore=false;
			}
			else
			{
				if(page>1)
				{
					// An older page is inserted at index 0 from its last element to its first,
					// which keeps its own order above the existing rows. For example, existing
					// [C,D] with page [A,B]: inserting B gives [B,C,D], then inserting A gives
					// [A,B,C,D].
					for(int i=jsonObjects.length()-1;i>-1;i--)
					{
							Comment comment=AppHelper.parseComment(jsonObjects.getJSONObject(i));
							this.feedbacks.add(0,comment);
					}
				}
				else
				{
					for(int i=0;i<jsonObjects.length();i++)
					{
						Comment comment=AppHelper.parseComment(jsonObjects.getJSONObject(i));
						this.feedbacks.add(comment);
					}
				}
				this.adapter.notifyDataSetChanged();
				// Page 1 scrolls to the last row. Older pages scroll to the top, where their rows
				// were inserted.
				if(this.page==1)
				{
					AppHelper.scrollToPosition(this.listView, this.feedbacks.size()-1, 150);
				}
				else
				{
					AppHelper.scrollToPosition(this.listView, 0, 150);
				}
			}
		} 
		catch (JSONException e)
		{
			// Parse and null errors are only logged, and rows added before the failing element
			// stay in the list.
			e.printStackTrace();
		} 
		catch(NullPointerException e)
		{
			e.printStackTrace();
		}
	}
	
	private void loadPage(int page,boolean hasCatch)
	{
		if(!AppHelper.isNetworkConnected(this))
		{
			ToastUtils.show(this, this.getResources().getString(R.string.null_connect));
		}
		else
		{
			// While a load is still running the call does nothing, so the page it was asked for is
			// not fetched.
			if(this.loadThread==null||!this.loadThread.isAlive())
			{
				// hasCatch true skips turning on the indicator.
				if(!hasCatch)
				{
					this.refreshLayout.setRefreshing(true);
				}
				loadThread=new Thread(new FeedBackListTask(this, page));
				loadThread.start();
			}
		}
	}
	
	// 发表消息
	final void submitFeedback(String arg)
	{
		if(AppHelper.isNetworkConnected(this))
		{
			// While a submit is running, another press is ignored and its text is not sent.
			if(this.submitThread==null||!this.submitThread.isAlive())
			{
				submitThread=new Thread(new FeedBackSubmitTask(this, arg));
				submitThread.start();
			}
		}
		else
		{
			ToastUtils.show(this, this.getResources().getString(R.string.null_connect));
		}
	}
	
	@Override
	public void onRefreshStarted(View view) 
	{
		if(!AppHelper.isNetworkConnected(this))
		{
			ToastUtils.show(this, this.getResources().getString(R.string.null_connect));
			this.refreshLayout.setRefreshComplete();
		}
		else
		{
			// Pulling to refresh here loads the next, older page instead of reloading page 1. While
			// a load runs the page stays, and that load's reply ends the indicator.
			if(this.hasMore)
			{
				if(this.loadThread==null||!this.loadThread.isAlive())
					this.page+=1;
				this.loadPage(this.page, false);
			}
			else
			{
				this.refreshLayout.setRefreshComplete(); 
			}
		}
	}
	//返回键的监听
	@Override
	public void onBackPressed() 
	{
		// Does not call the superclass. It sets an OK result on an intent naming Activity_Launch,
		// passes this activity to ScreenManager's popActivity, then slides out to the right with
		// no enter animation.
		Intent intent=new Intent(this,Activity_Launch.class);
		this.setResult(Activity.RESULT_OK,intent);
		ScreenManager.getInstance().popActivity(Activity_FeedBack.this);
		this.overridePendingTransition(0, com.prisaria.love.R.anim.slide_out_to_right);
	}
	
	@Override
	public void onScrollStateChange(int state, float scrollPercent){}
	@Override
	public void onEdgeTouch(int edgeFlag) {}
	@Override
	public void onScrollOverThreshold() 
	{
		// Swiping back past the threshold sets the same OK result as the back key, so the caller
		// gets it either way.
		Intent intent=new Intent(this,Activity_Launch.class);
		this.setResult(Activity.RESULT_OK,intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.feedback_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		if(item.getItemId()==R.id.feedback_common_question)
		{
			//进入常见问题界面
			Intent intent=new Intent(this,Activity_WebPage.class);
			intent.putExtra("from", "common_question");
			this.startActivity(intent);
			this.overridePendingTransition(com.prisaria.love.R.anim.slide_in_from_right, com.prisaria.love.R.anim.fade_out);
		}
		return super.onOptionsItemSelected(item);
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
