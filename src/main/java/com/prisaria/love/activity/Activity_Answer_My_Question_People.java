/*
 * Shows one of the user's own questions above a card listing the answers it received. initViews
 * reads the Question from the launching intent, draws any answer JSON cached in shared
 * preferences, starts a background load through loadAnswers, and has bindQuestion fill the
 * question header. showAnswers turns a JSON array into Answer objects in the answers list.
 * AnswerCardAdapter reads that list to build one AnswerCard per entry and bind each row.
 * Pull-to-refresh reruns the load, and a JSON parse failure is posted to the handler as msgError.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Answer;
import com.prisaria.love.model.Question;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ClickableUrlSpan;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.DateUtils;
import com.prisaria.love.util.ExpressionUtils;
import com.prisaria.love.util.ToastUtils;
import com.prisaria.love.view.CircleImageView;

import it.gmariotti.cardslib.library.view.CardView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class Activity_Answer_My_Question_People extends BaseActivity implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener{
	Question question;
	private ArrayList<Answer> answers;
	private AnswerCardAdapter adapter;
	private TextView emptyText;
	private FrameLayout questionLayout;	
	PullToRefreshLayout refreshLayout;
	SharedPreferences preferences;
	/**
	 * Message "what" codes for the handler. In this file only msgError is sent, by showAnswers
	 * when the JSON does not parse.
	 */
	int msgLoaded = 1;
	int msgRefresh = 2;
	private String pageName = "activity_answer_my_question_people";
	int msgError = 3;
	
	Handler handler =  new MyQuestionAnswersHandler(this);
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_my_question);
		initViews();
	}
	
	private void initViews(){
		question = (Question) getIntent().getSerializableExtra("question");
		preferences = getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		this.getActionBar().setTitle(this.getResources().getString(R.string.my_question));
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
		uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(this).allChildrenArePullable()
        .listener(this)
        .setup(refreshLayout);
		emptyText = (TextView)findViewById(R.id.text_null);
		emptyText.setVisibility(View.GONE);
		answers = new ArrayList<Answer>();
		
		// The cache key is the resource string followed by the question id. An empty result means
		// nothing is cached for this question.
		String str = preferences.getString(getResources().getString(R.string.my_question_answer_people)+question.getQid(), "");

		// When the intent marks the question as newly published, neither cache nor network is used
		// and only the empty text is shown. Otherwise cached answers are drawn at once and
		// refreshed quietly in the background. With no cache, the load runs with the refresh
		// spinner visible.
		if(!getIntent().getBooleanExtra("isNewPublish", false)){
			if(!"".equals(str)){
				showAnswers(str);
				loadAnswers(question.getQid(), true);
			}
			else{
				loadAnswers(question.getQid(),false);
			}
		}
		else{
			showAnswers("");
		}
        
		
		bindQuestion(question);
		
	}
	
	/**
	 * The spinner is started only when no cached answers are on screen, so a background refresh of
	 * cached answers shows no indicator. The fetch itself runs on a new thread in
	 * LoadMyAnswersRunnable, given this activity and the question id.
	 */
	private void loadAnswers(final String qid,boolean isLoadCache){
		if(!isLoadCache){
			refreshLayout.setRefreshing(true);
		}
		new Thread(new LoadMyAnswersRunnable(this,qid)).start();
	}
	
	/**
	 * An empty string only reveals the empty text and leaves the card view as it is, while a JSON
	 * array of length zero also hides the card view. Each call builds a fresh adapter and clears
	 * and refills answers, so a refresh replaces the old rows rather than appending. The adapter
	 * field is assigned before init() because initChildren reads it.
	 */
	void showAnswers(String str){
		if(str.equals("")){
			emptyText.setVisibility(View.VISIBLE);
		}
		else{
			try{
				adapter = new AnswerCardAdapter(this);
				CardView cardView = (CardView) findViewById(R.id.answer_me_people_cardView);
				JSONArray jsonArray = new JSONArray(str);
				if(jsonArray.length()==0){
					emptyText.setVisibility(View.VISIBLE);
					cardView.setVisibility(View.GONE);
				}
				else{
					emptyText.setVisibility(View.GONE);
					cardView.setVisibility(View.VISIBLE);
					answers.clear();
					for(int i = 0;i < jsonArray.length();i++){
						Log.d(DisplayConfig.logTag, "add"+jsonArray.length());
						JSONObject js = jsonArray.getJSONObject(i);
						Answer answer = AppHelper.parseReply(js);
						answers.add(answer);
					}
					adapter.init();
					cardView.setCard(adapter);
					cardView.setVisibility(View.VISIBLE);
				}
			}catch(JSONException e){
				e.printStackTrace();
				// Parse failures are not shown here. They are reported by sending msgError to the
				// handler.
				Message msg = handler.obtainMessage();
	    		msg.what = msgError;
	    		handler.sendMessage(msg);
			}
		}
	}
	
	private void bindQuestion(final Question question){
		CircleImageView avatar = (CircleImageView)findViewById(R.id.question_avatar);
		avatar.setOnClickListener(new OpenUserInfoClickListener(this));
		ImageView bg = (ImageView)findViewById(R.id.question_bg);
		// The header image height is five sixths of the screen width (1080 px wide gives 900 px),
		// and the question text is capped to the same width.
		DisplayMetrics metric = this.getResources().getDisplayMetrics();   
        bg.getLayoutParams().height = metric.widthPixels * 5 / 6;
		TextView content = (TextView)findViewById(R.id.question_content);
		content.setMaxWidth(metric.widthPixels * 5 / 6);
		TextView username = (TextView)findViewById(R.id.question_username);
		TextView time = (TextView)findViewById(R.id.question_text_clock);
		ImageView clock = (ImageView)findViewById(R.id.question_clock);
		ImageView vip = (ImageView)findViewById(R.id.avatar_vip);
		TextView bgBlackTextView = (TextView)findViewById(R.id.question_bg_black);
		ImageLoader.getInstance().displayImage(question.getUser().getAvatar(), avatar,DisplayConfig.avatarOptions(0));
		
		// A background of "" or "BG_0" means the question uses its own image. It is loaded from
		// the question's image URL, taps on it go to OpenPhotoClickListener, and a black overlay
		// of alpha 70 out of 255 is laid over it.
		if("".equals(question.getBackground())||"BG_0".equals(question.getBackground())){
			ImageLoader.getInstance().displayImage(question.getImage(), bg,DisplayConfig.questionOptions(0));
			bg.setOnClickListener(new OpenPhotoClickListener(this,question));
			bgBlackTextView.setVisibility(View.VISIBLE);
			bgBlackTextView.setBackgroundColor(Color.argb(70, 0, 0, 0));
		}
		else{
			// Otherwise the number after the underscore picks a built-in drawable, wrapping by the
			// size of DisplayConfig.backgroundIds. With "BG_7" and five ids, (7-1)%5+1 gives 2, so
			// field bg_2 is looked up by reflection. A non-numeric suffix falls back to 1, and any
			// reflection failure keeps the bg_2 default.
			int position = CommonUtil.parseIntOrDefault(question.getBackground().split("_")[1], 1);
			int resId = R.drawable.bg_2;
			
			try {
				Field field = R.drawable.class.getField("bg_" + ((position - 1) % DisplayConfig.backgroundIds.length + 1));
				// For a static field the object argument to getInt is ignored, so passing the
				// field name does not affect the value read.
				resId = field.getInt(field.getName());
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			bg.setImageDrawable(this.getResources().getDrawable(resId));
		}
		
		content.setAutoLinkMask(Linkify.WEB_URLS);//调用系统自带的
		content.setText(question.getContent());
		// After setText with the web-URL mask, the text read back already carries the URLSpan
		// marks added by Linkify. These are the spans collected and replaced below.
		CharSequence text = content.getText();
		SpannableStringBuilder spannable = new SpannableStringBuilder(text);//这里很重要，一定要用SpannableStringBuilder
		URLSpan spans[] = spannable.getSpans(0, spannable.length(), URLSpan.class);//textview中可以有多个URLSpan
		if(spans!=null&&spans.length>0){//判断是否有URLSpan
		   for(URLSpan urlSpan : spans){ 
		     int start = spannable.getSpanStart(urlSpan);//URLSpan在整个text中的开始位置
		     int end = spannable.getSpanEnd(urlSpan);//URLSpan的结束位置
		     spannable.removeSpan(urlSpan);//移除原来的URLSpan
		     Log.d(DisplayConfig.logTag, "span string==========>"+urlSpan.getURL().toString());
		     // Each replacement keeps the link's exact start and end, so only the click handling
		     // changes, now done by ClickableUrlSpan with this activity.
		     spannable.setSpan(new ClickableUrlSpan(urlSpan.getURL().toString(),this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		   }
		 }
		content.setAutoLinkMask(0);//清除系统的默认设置，这很重要
		content.setText(spannable);//最后把新的spannable赋给TextView就OK 
       
		
		username.setText(question.getUser().getUsername());
		// The literals are compared first, so a null live time reaches the final null check
		// without throwing. "0", "" or null hides the clock icon and text; any other value is
		// formatted by AppHelper.formatHours.
		if("0".equals(question.getLiveTime())||"".equals(question.getLiveTime())||question.getLiveTime()==null){
			clock.setVisibility(View.GONE);
			time.setVisibility(View.GONE);
		}
		else{
			clock.setVisibility(View.VISIBLE);
			clock.setOnClickListener(new ClockClickListener(this,question));
			time.setVisibility(View.VISIBLE);
			time.setText(AppHelper.formatHours(question.getLiveTime()));
			time.setOnClickListener(new ClockTextClickListener(this,question));
		}
		if(question.getUser().getIsVip() == 1){
			vip.setVisibility(View.VISIBLE);
		}
		else{
			vip.setVisibility(View.GONE);
		}
		TextView addTime = (TextView)this.findViewById(R.id.question_addtime);
		addTime.setText(DateUtils.formatRelativeTime(question.getAddTime()));
		
		addTime.setVisibility(View.VISIBLE);
		questionLayout = (FrameLayout)findViewById(R.id.my_question_layout);
		questionLayout.setVisibility(View.VISIBLE);
		
		
	}
	
	
	/**
	 * One row of the answers card. DefaultListObject is an inner class of CardWithList, so the
	 * constructor must supply its enclosing instance through itemsAdapter.super(...). The stored
	 * position lets setupChildView drop the divider below the last row.
	 */
	class AnswerCard extends it.gmariotti.cardslib.library.prototypes.CardWithList.DefaultListObject{
		final Activity_Answer_My_Question_People activity = Activity_Answer_My_Question_People.this;
		
		Answer answer;
		private int position;
		
		public AnswerCard(it.gmariotti.cardslib.library.prototypes.CardWithList itemsAdapter,it.gmariotti.cardslib.library.internal.Card kinetic,Answer answer,int position){
			itemsAdapter.super(kinetic);
			this.answer = answer;
			this.position = position;
			bindClick();
		}
		
		private void bindClick(){
			this.setOnItemClickListener(new OpenAnswerInteractListener(this));
		}
		
	}
	
	/**
	 * initChildren() builds the cards from answers as it is at call time and passes the outer adapter field,
	 * so that field must be assigned first.
	 */
	private class AnswerCardAdapter extends it.gmariotti.cardslib.library.prototypes.CardWithList{

		public AnswerCardAdapter(Context context) {
			super(context);
		}

		@Override
	    protected it.gmariotti.cardslib.library.internal.CardHeader initCardHeader() {
	        return null;
	    }
		
		@Override
		protected void initCard() {
		}
		
		@Override
		protected List<it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject> initChildren() {
			List<it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject> listObject = new ArrayList<it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject>();
			for (int i=0; i<answers.size(); i++) {
				// Each row receives the outer adapter field as its CardWithList and this adapter
				// as its card. In the showAnswers flow both refer to the same object.
				listObject.add(new AnswerCard(adapter, this, answers.get(i),i));
			}
			Log.d(DisplayConfig.logTag, "listObject = " +listObject.size() );
			return listObject;
		}
		@Override
		public View setupChildView(int position, it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject contentObject, View convertView,ViewGroup parent) {
			CircleImageView avatar = (CircleImageView)convertView.findViewById(R.id.answer_avatar);
			TextView content = (TextView)convertView.findViewById(R.id.answer_content);
			TextView time = (TextView)convertView.findViewById(R.id.answer_time);
			TextView username = (TextView)convertView.findViewById(R.id.answer_username);
			ImageView vip = (ImageView)convertView.findViewById(R.id.avatar_vip);
			AnswerCard card = (AnswerCard)contentObject;
			
			ImageLoader.getInstance().displayImage(card.answer.getUser().getAvatar(), avatar,DisplayConfig.avatarOptions(0));
			String str = card.answer.getContent();
			try{
			// The pattern "\\[..\\]" marks tokens of exactly two characters inside square
			// brackets, such as "[ab]", for ExpressionUtils. If building the expression throws,
			// the raw answer text is shown instead.
			content.setText(ExpressionUtils.buildExpression(Activity_Answer_My_Question_People.this,str,"\\[..\\]"));
			}catch(Exception ex){
				ex.printStackTrace();
				content.setText(card.answer.getContent());
			}
			time.setText(DateUtils.formatRelativeTime(card.answer.getAddTime()));
			username.setText(card.answer.getUser().getUsername());
			if(card.answer.getUser().getIsVip() == 1){
				vip.setVisibility(View.VISIBLE);
			}
			else{
				vip.setVisibility(View.GONE);
			}	
					
			// Only the row whose stored position is the last index of answers hides its divider;
			// with three answers, that is the row at position 2.
			if(card.position == answers.size()-1){
				ImageView divider = (ImageView)convertView.findViewById(R.id.answer_me_divider);
				divider.setVisibility(View.GONE);
			}
			convertView.setBackgroundResource(R.drawable.card_selector);
			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			return R.layout.item_answer_my_question_people;
		}
		
	}
	
	
	@Override
	 public void onRefreshStarted(View view) {
		// With no network the pull is ended at once after a toast. A question id of "-1" is never
		// fetched, and the spinner is just stopped. Any other id reloads with isLoadCache false,
		// which keeps the spinner showing.
		if(!AppHelper.isNetworkConnected(this)){
    		ToastUtils.show(this,getResources().getString(R.string.null_connect));
    		refreshLayout.setRefreshComplete();
    	}
		else{
			if(!question.getQid().equals("-1")){
				loadAnswers(question.getQid(),false);
			}
			else{
				if(refreshLayout.isRefreshing()){
					refreshLayout.setRefreshComplete();
				}
			}
		}
	 }

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the calls in onPause under the same pageName, so analytics can time this
		// screen.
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
