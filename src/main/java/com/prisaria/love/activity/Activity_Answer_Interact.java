/*
 * Shows a question and its reply thread, and lets the user type a reply with inline emotion
 * images, which is sent on a background thread. There are two ways in, chosen by the "from" intent
 * extra. With "notice", the question detail is loaded from a question id and a User extra.
 * Otherwise the Question and an optional Answer extra are used: a placeholder row is put first in
 * the list, any cached reply JSON from SharedPreferences is parsed, and then replies are fetched
 * over the network. The emotion picker is a ViewPager of three GridViews, and every cell tap
 * either inserts an image span into answerEdit or deletes text before the cursor.
 */
package com.prisaria.love.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prisaria.love.BaseActivity_Form;
import com.prisaria.love.R;
import com.prisaria.love.adapter.AnswerAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Answer;
import com.prisaria.love.model.Question;
import com.prisaria.love.model.User;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.EmotionTable;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 答案互动界面
 * 
 */
public class Activity_Answer_Interact extends BaseActivity_Form implements
		OnRefreshListener {

	// Handler 消息类型
	int msgRefresh = 1;
	/**
	 * Message codes for handler; parseAnswers posts msgParseError when the cached or loaded JSON
	 * cannot be parsed.
	 */
	int msgSubmit = 2;
	int msgPost = 3;
	int msgNetError = 4;
	int msgDone = 5;
	int msgRetry = 6;
	int msgParseError = 7;
	int msgFailed = 8;
	// 回答者用户标识
	String answerId = null;
	// 问题标识
	String questionKey = "";
	// 页面名称
	private String pageName = "activity_answer_interact";

	/**
	 * Made visible by parseAnswers when the reply array is empty, and hidden when it has entries.
	 */
	TextView answerNullText;

	/**
	 * Compared with "notice" in initViews to choose between the notice path and the
	 * question/answer path.
	 */
	private String entryFrom;

	private DisplayMetrics displayMetrics;

	class EmotionItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Grid position whose tap deletes text instead of inserting an emotion.
		 */
		private int deletePosition;
		/**
		 * One-based page index, used with pageSize to turn a grid position into an index into
		 * emotionResIds and emotionNames.
		 */
		private int pageNumber;
		/**
		 * Cells per full page (32); it is the index offset per page even on the shorter third
		 * page.
		 */
		private int pageSize;

		public EmotionItemClickListener(int deletePosition, int pageNumber,
				int pageSize) {
			this.deletePosition = deletePosition;
			this.pageNumber = pageNumber;
			this.pageSize = pageSize;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the delete cell deletes text only when the cursor is past the start, so
			// nothing happens at position 0.
			if (position == deletePosition) {
				if (answerEdit.getSelectionStart() > 0) {
					try {
						// A "]" just before the cursor, with a "[" three places before it, is taken as
						// the end of an inserted emotion tag, and the four characters ending there
						// are removed together so the tag is not left half deleted.
						if (answerEdit
								.getText()
								.toString()
								.substring(
										answerEdit.getSelectionStart() - 1,
										answerEdit.getSelectionStart())
								.equals("]") && answerEdit.getText().toString()
										.startsWith("[", answerEdit.getSelectionStart() - 4)) {
							// Removes the whole four-character tag, which also drops the ImageSpan
							// inserted over it.
							answerEdit.getText().delete(
									answerEdit.getSelectionStart() - 4,
									answerEdit.getSelectionStart());
						} else {
							// Otherwise removes one character before the cursor.
							answerEdit.getText().delete(
									answerEdit.getSelectionStart() - 1,
									answerEdit.getSelectionStart());
						}
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						// Fallback when an index is out of range: deletes a single character
						// before the cursor.
						answerEdit.getText().delete(
								answerEdit.getSelectionStart() - 1,
								answerEdit.getSelectionStart());
					}
				}
			} else {
				// Global index is (pageNumber - 1) * pageSize + position; for example, page 2
				// position 5 gives 32 + 5 = 37. The modulo keeps the resource lookup inside
				// emotionResIds.
				Bitmap emotionBitmap = BitmapFactory
						.decodeResource(
								getResources(),
								emotionResIds[((pageNumber - 1) * pageSize + position)
										% emotionResIds.length]);
				// Scaled to 21 dp on each side so the image sits at roughly text size in the edit
				// box.
				emotionBitmap = Bitmap.createScaledBitmap(emotionBitmap,
						AppHelper.dpToPx(Activity_Answer_Interact.this, 21.0F),
						AppHelper.dpToPx(Activity_Answer_Interact.this, 21.0F),
						false);
				ImageSpan imageSpan = new ImageSpan(
						Activity_Answer_Interact.this, emotionBitmap);
				// The span text is the emotion's full tag string, so the editable text holds the
				// tag while the ImageSpan draws the picture over it.
				SpannableString spannableString = new SpannableString(
						emotionNames[(pageNumber - 1) * pageSize + position]
								.substring(
										0,
										emotionNames[(pageNumber - 1)
												* pageSize + position].length()));
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed right next to the tag from joining the
				// image span.
				spannableString.setSpan(imageSpan, 0,
						emotionNames[(pageNumber - 1) * pageSize + position]
								.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Inserted at the current cursor, not appended, so emotions can go in the middle
				// of the text.
				answerEdit.getText().insert(answerEdit.getSelectionStart(),
						spannableString);
			}
		}

	}

	/**
	 * Panel animations; onBackPressed plays slideOutAnim when it collapses the emotion layout.
	 */
	Animation slideOutAnim;
	Animation slideInAnim;

	ListView answerList;
	EditText answerEdit;
	Button submitButton;
	SharedPreferences preferences;
	Question question;
	/**
	 * Index 0 always holds an empty Answer, which AnswerAdapter receives together with the
	 * Question and uses as the question row; real replies start at index 1.
	 */
	ArrayList<Answer> answers;
	PullToRefreshLayout refreshLayout;
	AnswerAdapter answerAdapter;
	private User otherUser;
	private User lastUser;
	String userName;
	String userId;
	String peerId;
	private Answer answer;
	private String title;
	User user;

	/**
	 * Only submitAnswer uses this field, to stop a second submission while one is running;
	 * loadAnswers and loadNoticeAnswer start their own untracked threads.
	 */
	private Thread loadThread = null;

	/**
	 * Set by parseAnswers: true when the last parsed array had no entries.
	 */
	boolean answerListEmpty = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up every view by id.
		setContentView(R.layout.activity_answer_interact);

		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		slideOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_to_bottom);
		slideInAnim = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_from_bottom);

		// 获取屏幕分辨率
		displayMetrics = getResources().getDisplayMetrics();
		// Private account preferences, holding the "uid" and the cached reply JSON keyed by the
		// question_detail_ string plus questionKey.
		preferences = getSharedPreferences(DisplayConfig.accountTag,
				Context.MODE_PRIVATE);
		// 初始化下拉刷新控件
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr_layout);
		// Every child of refreshLayout starts a pull-to-refresh, which calls onRefreshStarted on
		// this activity.
		ActionBarPullToRefresh.from(this).allChildrenArePullable()
				.listener(this).setup(refreshLayout);

		userId = preferences.getString("uid", "");
		entryFrom = getIntent().getStringExtra("from");
		answerList = (ListView) findViewById(R.id.answer_listView);
		answerList.setDividerHeight(0);
		answerNullText = (TextView) findViewById(R.id.answer_null);

		// 初始化底部讨论框
		bottomLayout = (LinearLayout) findViewById(R.id.interact_bottom_layout);
		// Kept invisible until parseAnswers runs, so the reply box only appears once a reply list
		// has been parsed.
		bottomLayout.setVisibility(View.INVISIBLE);
		emotionButton = (ImageView) findViewById(R.id.answer_emotion);
		emotionLayout = (LinearLayout) findViewById(R.id.layout_emotion);
		interactLayout = (RelativeLayout) findViewById(R.id.layout_interact);
		// hideParams collapses a view to zero height and showParams lets it wrap its content, both
		// pinned to the parent bottom; swapping them is how emotionLayout is hidden (see
		// onBackPressed).
		if (bottomState > 0) {
			hideParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					0);
			hideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			showParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			showParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		} else {
			hideParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					0);
			hideParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			showParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			showParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		// Layout that fills from the top of the parent down to the top of bottomLayout.
		aboveBottomParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		aboveBottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		aboveBottomParams.addRule(RelativeLayout.ABOVE,
				bottomLayout.getId());
		answerEdit = (EditText) findViewById(R.id.answer_edit);
		// Focuses the reply box and puts the cursor at the end of any existing text.
		answerEdit.requestFocus();
		answerEdit.setSelection(answerEdit.getText().length());
		emotionButton
				.setOnClickListener(new InteractClickListener(
						this));
		pageSelectLayout = (LinearLayout) findViewById(R.id.page_select);
		page0Indicator = (ImageView) findViewById(R.id.page0_select);
		page1Indicator = (ImageView) findViewById(R.id.page1_select);
		page2Indicator = (ImageView) findViewById(R.id.page2_select);
		// emotionResIds[i] and emotionNames[i] must describe the same emotion, because the click
		// listener uses one index for both arrays.
		emotionResIds = EmotionTable.imageIds;
		emotionNames = EmotionTable.tags;
		emotionPager = (ViewPager) findViewById(R.id.emotion_viewpager);
		emotionPager.setPageMargin(AppHelper.dpToPx(this, 20.0F));
		// Must run after emotionResIds is set, because page 0 is filled from it straight away.
		initEmotionPages();
		initPlaceholder();

		// 发送按钮
		submitButton = (Button) findViewById(R.id.answer_submit);
		submitButton
				.setOnClickListener(new SubmitInteractClickListener(
						this));

		// 通知进入
		if (entryFrom.equals("notice")) {
			// 获取通知中的用户对象
			String qid = getIntent().getStringExtra("qid");
			// On the notice path questionKey becomes qid + the user's uid, and question stays
			// unset.
			user = (User) getIntent().getSerializableExtra("user");
			// Started before title and ids are taken from user; it runs on its own thread.
			loadNoticeAnswer(qid);

			// 设置标题
			title = user.getUsername();

			// 设置问题key
			questionKey = qid + user.getUid();
			userName = user.getUsername();
			peerId = user.getUid();
			answerId = user.getUid();
		}
		// 问题答案进入
		else {
			// On this path the Question extra is required, and the Answer extra decides whether
			// the thread is scoped to one answerer.
			question = (Question) getIntent().getSerializableExtra("question");
			answer = (Answer) getIntent().getSerializableExtra("answer");
			// 若答案为空，则使用问题初始化
			if (answer == null) {
				// With no answer, answerId stays null and the cache key is the question id alone.
				answerId = null;
				peerId = question.getUser().getUid();
				userName = question.getUser().getUsername();
				questionKey = question.getQid();
				title = question.getUser().getUsername();
				Log.d(DisplayConfig.logTag, "answer is null");
			} else {
				// 获取回答者用户标识
				answerId = answer.getUser().getUid();
				// Both the reply peer and the cache key come from the answerer. questionKey joins
				// question id and answerer uid with no separator, so "q1" and "u9" give "q1u9".
				peerId = answer.getUser().getUid();
				userName = answer.getUser().getUsername();
				title = answer.getUser().getUsername();
				// 设置问题key，为问题标识 + 回答者用户id
				questionKey = question.getQid() + answer.getUser().getUid();
				Log.d(DisplayConfig.logTag, "answer is not null");
			}
		}

		// 设置标题
		getActionBar().setTitle(title);

		// 得到本地储存的答案内容
		String answersStr = preferences.getString(getResources().getString(
				R.string.question_detail_)
				+ questionKey, "");

		// 若不是通知进入
		if (!entryFrom.equals("notice")) {

			// 添加第一条空回复作为问题视图
			answers = new ArrayList<Answer>();
			// Placeholder row so the question shows before any reply has loaded.
			Answer answerQuestion = new Answer();
			answers.add(answerQuestion);
			answerAdapter = new AnswerAdapter(answers, question, userId,
					this);
			answerList.setAdapter(answerAdapter);

			// With a cached copy, it is shown at once and refreshed quietly; with none, the
			// refresh spinner is shown while loading.
			if (!"".equals(answersStr)) {
				parseAnswers(answersStr);
				loadAnswers(question.getQid(), true);
			} else {
				loadAnswers(question.getQid(), false);
			}
		}

		// 编辑框点击监听
		answerEdit
				.setOnClickListener(new InteractListClickListener(
						this));
		// 焦点监听事件
		answerEdit
				.setOnFocusChangeListener(new InputFocusChangeListener(
						this));
		// 初始发送按钮为不可点击
		submitButton.setBackgroundResource(R.drawable.bg_button_unactive);
		// Starts disabled both in look and in clickability.
		submitButton.setClickable(false);

		// 输入框文本改变监听
		answerEdit.addTextChangedListener(new InputTextWatcher(this));

		// 答案列表触摸监听
		answerList
				.setOnTouchListener(new InteractTouchListener(
						this));

	}

	/**
	 * 加载答案
	 * 
	 * @param questionId
	 *            问题标识
	 * @param quiet
	 *            为 true 时不显示刷新图标
	 */
	private void loadAnswers(String questionId, boolean quiet) {
		// With no network, a toast is shown and nothing is loaded.
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this,
					getResources().getString(R.string.null_connect));
		} else {
			if (!quiet) {
				refreshLayout.setRefreshing(true);
			}
			// A local Thread, not the loadThread field, so it is not checked against a load that
			// is still running.
			Thread loadThread = new Thread(new LoadInteractRunnable(this,
					questionId));
			loadThread.start();
		}
	}

	/**
	 * 加载答案
	 * 
	 * @param questionId
	 *            问题标识
	 */
	private void loadNoticeAnswer(String questionId) {
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this,
					getResources().getString(R.string.null_connect));
		} else {
			// Unlike loadAnswers, the notice load always shows the refresh indicator.
			refreshLayout.setRefreshing(true);
			Thread loadThread = new Thread(
					new LoadQuestionDetailRunnable(
							this, questionId));
			loadThread.start();
		}
	}

	/**
	 * 解析答案信息
	 * 
	 * @param answersStr
	 *            答案字符串
	 */
	final void parseAnswers(String answersStr) {

		// The reply box is shown even if parsing then fails.
		bottomLayout.setVisibility(View.VISIBLE);

		try {
			JSONArray jsonArray = new JSONArray(answersStr);
			// 答案为空
			if (jsonArray.length() == 0) {
				answerNullText.setVisibility(View.VISIBLE);
				answerListEmpty = true;
				return;
			}
			answerNullText.setVisibility(View.GONE);
			answerListEmpty = false;
			// The list is rebuilt from scratch, re-adding the placeholder first so index 0 stays
			// the question row.
			answers.clear();
			// 添加第一条空回复作为问题视图
			Answer answerQuestion = new Answer();
			answers.add(answerQuestion);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each array element becomes one Answer through AppHelper.parseReply, in array
				// order.
				Answer answer = AppHelper.parseReply(jsonObject);
				answers.add(answer);
			}
			answerAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
			// Parse failures are passed to handler as msgParseError, and the scroll below still
			// runs.
			Message message = handler.obtainMessage();
			message.what = msgParseError;
			handler.sendMessage(message);
		}
		// Scrolls to the last row; for example, three replies plus the placeholder give size 4 and
		// position 3.
		AppHelper.scrollToPosition(answerList,
				answers.size() - 1, 150);
	}

	/**
	 * 回复Handler
	 * 
	 */
	Handler handler = new AnswerInteractHandler(
			this);

	/**
	 * Read in initViews to pick the layout params; it is 0 when initViews runs.
	 */
	int bottomState = 0;

	private ImageView emotionButton;
	LinearLayout emotionLayout;
	RelativeLayout.LayoutParams showParams;
	RelativeLayout.LayoutParams hideParams;
	private RelativeLayout.LayoutParams aboveBottomParams;
	private RelativeLayout interactLayout;
	private LinearLayout pageSelectLayout;
	private ImageView page0Indicator;
	private ImageView page1Indicator;
	private ImageView page2Indicator;

	private GridView emotionPage0;
	private GridView emotionPage1;
	private GridView emotionPage2;
	/**
	 * Emotion drawables, filled from EmotionTable.imageIds in the same order as emotionNames.
	 */
	private int[] emotionResIds;
	private String[] emotionNames;

	private ViewPager emotionPager;

	/**
	 * Pages in ViewPager order 0, 1, 2, set up for the pager adapter created in initEmotionPages.
	 */
	ArrayList<GridView> emotionPages;

	private LinearLayout bottomLayout;

	/**
	 * 初始化表情页面
	 */
	private void initEmotionPages() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		emotionPages = new ArrayList<GridView>();
		emotionPage0 = (GridView) layoutInflater
				.inflate(R.layout.grid1, null);
		List<Map<String, Object>> emotionList = new ArrayList<Map<String, Object>>();
		// Page 0 takes emotionResIds 0 to 31, and cell 31 acts as delete, as the listener below
		// declares.
		int length = 32;
		for (int i = 0; i < length; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", emotionResIds[i]);
			emotionList.add(listItem);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, emotionList,
				R.layout.item_expression, new String[] { "image" },
				new int[] { R.id.image });
		emotionPage0.setAdapter(simpleAdapter);
		emotionPage0
				.setOnItemClickListener(new EmotionItemClickListener(31, 1, 32));
		emotionPages.add(emotionPage0);
		// Pages 1 and 2 are inflated without adapters; onPageSelected fills them when they are
		// first shown.
		emotionPage1 = (GridView) layoutInflater.inflate(
				R.layout.grid1, null);
		emotionPages.add(emotionPage1);
		emotionPage2 = (GridView) layoutInflater.inflate(
				R.layout.grid1, null);
		emotionPages.add(emotionPage2);

		AnswerPagerAdapter pagerAdapter = new AnswerPagerAdapter(
				this);
		emotionPager.setAdapter(pagerAdapter);
		emotionPager.setOnPageChangeListener(new EmotionPageChangeListener());
	}

	private void initPlaceholder() {
	}

	/**
	 * 提交答案
	 * 
	 * @param content
	 *            答案内容
	 * @param lastAnswerId
	 */
	void submitAnswer(String content, String lastAnswerId) {
		if (!AppHelper.isNetworkConnected(this)) {
			ToastUtils.show(this,
					getResources().getString(R.string.null_connect));
		} else {
			// A call made while an earlier submit thread is still alive is ignored without notice.
			if (loadThread == null || !loadThread.isAlive()) {
				loadThread = new Thread(new AnswerSubmitTask(
						this, content, lastAnswerId));
				loadThread.start();
			}
		}
	}

	/**
	 * 下拉刷新开始监听
	 */
	@Override
	public void onRefreshStarted(View view) {
		// A pull with no network shows a toast and stops the indicator at once; otherwise replies
		// for question are reloaded with the spinner.
		if (!AppHelper.isNetworkConnected(this)) {
			// 网络未连接
			ToastUtils.show(this,
					getResources().getString(R.string.null_connect));
			refreshLayout.setRefreshComplete();
		} else {
			loadAnswers(question.getQid(), false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	class EmotionPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Updates the page dots and, for pages 1 and 2, builds a new grid adapter each time
			// the page is selected.
			switch (arg0) {
			case 0:
				page0Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page1Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				break;
			case 1:
				page1Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page0Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page2Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				List<Map<String, Object>> emotionList = new ArrayList<Map<String, Object>>();
				int length = 32;
				for (int i = 0; i < length; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					// Page 1 uses emotionResIds 32 to 63.
					listItem.put("image", emotionResIds[i + 32]);
					emotionList.add(listItem);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(
						Activity_Answer_Interact.this, emotionList,
						R.layout.item_expression, new String[] { "image" },
						new int[] { R.id.image });
				emotionPage1.setAdapter(simpleAdapter);
				emotionPage1
						.setOnItemClickListener(new EmotionItemClickListener(
								31, 2, 32));
				break;
			case 2:
				page2Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_focused));
				page1Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				page0Indicator.setImageDrawable(getResources().getDrawable(
						R.drawable.page_unfocused));
				emotionList = new ArrayList<Map<String, Object>>();
				// The third page holds 29 cells, emotionResIds 64 to 92.
				for (int i = 0; i < 29; i++) {
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("image", emotionResIds[i + 64]);
					emotionList.add(listItem);
				}
				simpleAdapter = new SimpleAdapter(
						Activity_Answer_Interact.this, emotionList,
						R.layout.item_expression, new String[] { "image" },
						new int[] { R.id.image });
				emotionPage2.setAdapter(simpleAdapter);
				emotionPage2
						.setOnItemClickListener(new EmotionItemClickListener(
								28, 3, 32));
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back collapses the emotion panel when it has height, and only leaves the activity when
		// the panel is already closed.
		if (emotionLayout.getHeight() > 0) {
			emotionLayout.setLayoutParams(hideParams);
			emotionLayout.startAnimation(slideOutAnim);
		} else {
			super.onBackPressed();
		}
	}
}
