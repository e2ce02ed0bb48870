/*
 * Shows a pull-to-refresh card list of questions for one of three list types, "look_around", "QA"
 * or "discover", taken from the "arg" argument. If page-1 JSON is cached in shared preferences,
 * onCreateView shows it at once and refreshes silently; otherwise it fetches with the spinner.
 * Each load runs on one QuestionFetchTask thread and reaches QuestionListHandler as a message. The
 * handler then calls showQuestions on the main thread, which replaces the cards for page 1 and
 * appends them for later pages. The fields page, hasMore, publishState and prefKey are shared with
 * the handler, the scroll listener and the publish receiver.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.adapter.PeopleAdapter;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.model.Question;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.ClickableUrlSpan;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ToastUtils;
import com.prisaria.love.view.CircleImageView;

import it.gmariotti.cardslib.library.view.CardListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

/**
 * 问题列表页fragment
 */
public class QuestionListFragment extends Fragment implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener {
	/**
	 * These message codes are matched by QuestionListHandler against msg.what. Worker tasks read
	 * these fields rather than literals, so the values must stay distinct.
	 */
	int msgQuestionsLoaded = 1;
	int msgLoadFailed = 2;
	/**
	 * This is a request code compared only in onActivityResult; it is never a msg.what value.
	 */
	private int publishRequestCode = 3;
	int msgPhotosFailed = 4;
	int msgPhotosSaved = 5;
	int msgServerError = 6;
	int msgNetworkError = 7;
	int msgSendFailed = 8;

	/**
	 * questions and cards grow in step, one card per parsed question, and are cleared together for
	 * page 1.
	 */
	private ArrayList<Question> questions;
	private ArrayList<it.gmariotti.cardslib.library.internal.Card> cards; 
	private PeopleAdapter adapter;

	private TextView emptyView;

	CardListView cardListView;
	/**
	 * Page of the load last started. fetchQuestions sets it before the thread starts, and the
	 * handler reads it to decide whether to cache the result.
	 */
	int page = 1;
	/**
	 * Gate for load-more scrolling. It stays false for "look_around", is set true in onCreateView
	 * for other types and by a pull refresh, and is cleared when a page comes back empty.
	 */
	boolean hasMore = false;

	/**
	 * Holds the one fetch thread; fetchQuestions skips new loads while it is alive.
	 */
	private Thread loadThread = null;
	SharedPreferences prefs;
	String listType;
	int publishState = 0; // 0 inital,1 sucess,2 failed
	PullToRefreshLayout pullToRefresh;// 下拉刷新
	/**
	 * Preferences key for this list type's cached page-1 JSON, chosen in onCreateView.
	 */
	String prefKey;

	private View rootView;
	Handler handler;
	BroadcastReceiver publishReceiver;
	private android.support.v4.content.LocalBroadcastManager localBroadcastManager;

	/**
	 * The handler is built here, so it binds to the looper of the thread running this constructor.
	 * The receiver must also exist before onActivityCreated registers it.
	 */
	public QuestionListFragment() {
		this.handler = new QuestionListHandler(this);
		this.publishReceiver = new PublishReceiver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.fragment_look_around_question, container,
				false);
		this.prefs = getActivity().getSharedPreferences(
				DisplayConfig.accountTag, Context.MODE_PRIVATE);
		// Every later branch compares this string, so the fragment needs its "arg" argument.
		this.listType = getArguments().getString("arg");

		this.pullToRefresh = (PullToRefreshLayout) this.rootView
				.findViewById(R.id.ptr_layout);

		// Only the "QA" and "discover" lists get a refresh listener and start with hasMore true.
		// "look_around" can be pulled, but that reloads nothing, and it never pages.
		if (!this.listType.equals("look_around")) {

			this.hasMore = true;

			// Now setup the PullToRefreshLayout
			uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh
					.from(getActivity())
					.allChildrenArePullable()
					.listener(this).setup(this.pullToRefresh);
		} else {
			// Now setup the PullToRefreshLayout
			uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh
					.from(getActivity())
					.allChildrenArePullable()
					.setup(this.pullToRefresh);
		}

		// empty tip
		this.emptyView = (TextView) this.rootView.findViewById(R.id.question_null);

		this.cardListView = (CardListView) this.rootView
				.findViewById(R.id.look_around_listView);

		this.cardListView.setDividerHeight(0); 

		// load questions list data
		this.questions = new ArrayList<Question>();

		this.cards=new ArrayList<it.gmariotti.cardslib.library.internal.Card>();
		this.adapter = new PeopleAdapter(getActivity(),cards);
		this.cardListView.setAdapter(this.adapter);

		// Load-more is driven by the scroll listener, which calls fetchQuestions(page + 1, false).
		this.cardListView.setOnScrollListener(new LoadMoreScrollListener(this));

		// check wether loading is needed
		if (this.listType.equals("QA")) {
			this.prefKey = getActivity().getResources().getString(
					R.string.pref_QA_quesions);
		} else if (this.listType.equals("discover")) {
			this.prefKey = getActivity().getResources().getString(
					R.string.pref_discover_QA_square);
		} else {
			this.prefKey = getActivity().getResources().getString(
					R.string.pref_look_around_questions);
		}
		// An empty cached string counts as no cache, so the fetch shows the spinner. Otherwise the
		// cached page 1 is drawn first and then refreshed without the spinner.
		if ("".equals(this.prefs.getString(this.prefKey, ""))) {
			fetchQuestions(this.page, false);
		} else {
			showQuestions(this.prefs.getString(this.prefKey, ""));
			fetchQuestions(this.page, true);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The receiver is registered with the local broadcast manager only, so it hears just the
		// publish action sent through that same manager.
		IntentFilter filter = new IntentFilter(getResources().getString(
				R.string.publish_brocast));
		this.localBroadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(getActivity());
		// 注册广播
		this.localBroadcastManager.registerReceiver(this.publishReceiver, filter);
	}

	/**
	 * Parses a JSON array of question objects into cards. When page is 1 it first clears both
	 * lists, so the call replaces the list; later pages append. An empty array ends paging and
	 * shows the empty view only on page 1. A parse error posts msgServerError instead of throwing.
	 */
	public void showQuestions(String str) {

		if (this.page == 1) {
			this.questions.clear();
			this.cards.clear();
			this.adapter.notifyDataSetChanged();
		}
		Question question;
		try {
			JSONArray questionArray = new JSONArray(str);
			if (questionArray.length() == 0) {
				if (this.page == 1) {
					this.emptyView.setVisibility(View.VISIBLE);
				}
				this.hasMore = false;
			} else {
				this.emptyView.setVisibility(View.GONE);

				for (int i = 0; i < questionArray.length(); i++) {
					JSONObject obj = questionArray.getJSONObject(i);
					question = AppHelper.parseQuestion(obj);
					// The last flag marks the final item of this batch only: for 10 items, index
					// 9, not the end of the whole list.
					it.gmariotti.cardslib.library.internal.Card card=new QuestionCard(getActivity(),question,listType, i==questionArray.length()-1);
					this.cards.add(card);
					this.questions.add(question);
				}
				this.adapter.notifyDataSetChanged();
			
			}
		} catch (JSONException e) {
			e.printStackTrace();

			Message msg = this.handler.obtainMessage();
			msg.what = this.msgServerError;
			this.handler.sendMessage(msg);
		}
	}

	/**
	 * Starts a background load of the given page. With no network it only shows a toast, and while
	 * a previous load is alive it does nothing. silent suppresses the spinner; the handler clears
	 * the spinner when a result arrives.
	 */
	void fetchQuestions(int page,boolean silent) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity()
					.getResources().getString(R.string.null_connect));
		}else{
			if (this.loadThread == null || !this.loadThread.isAlive() ) {
			    if(!silent){
				    this.pullToRefresh.setRefreshing(true);
			    }
				// The page in use changes only when its load starts.
				this.page = page;
				this.loadThread = (new Thread(new QuestionFetchTask(this,
						page)));
				this.loadThread.start();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When the "isPublish" flag is set, page 1 is redrawn from the cache without a network
		// call.
		if (this.prefs.getBoolean("isPublish", false)) {

			this.page = 1;
			this.hasMore = true;
			showQuestions(this.prefs.getString(
					this.prefKey, ""));
		}
	}

	@Override
	public void onRefreshStarted(View view) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity()
					.getResources().getString(R.string.null_connect));
			// The pull gesture is ended here because no fetch will run to clear it.
			this.pullToRefresh.setRefreshComplete();
		} else {
			// A pull fetches page 1 and re-enables load-more.
			this.hasMore = true;
			fetchQuestions(1, false);

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 取消广播注册
		try {
			// The manager is set only in onActivityCreated, and the catch covers a fragment
			// destroyed before that point.
			this.localBroadcastManager.unregisterReceiver(this.publishReceiver);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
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

	void reportQuestion(String qid) {

		// Each call starts a new thread, with no check for a running report.
		new Thread(new ReportQuestionTask(this, qid)).start();
	}

	void fetchPhotos(final String uid, final int index) {
		// Without network this does nothing at all, unlike fetchQuestions, which shows a toast.
		if (AppHelper.isNetworkConnected(getActivity()))
			new Thread(new LoadPhotosTask(this, uid, index)).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(DisplayConfig.logTag, "launch  on activity result requestCode="
				+ requestCode + "resultCode=" + resultCode);
		Activity activity = getActivity();

		// Only RESULT_OK with publishRequestCode has an effect: the cache is redrawn when the
		// "publish" extra is true or absent. showQuestions uses the current page, so the list is
		// replaced only when page is 1; at page 3 the cache is appended.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (resultCode == Activity.RESULT_OK
					&& requestCode == this.publishRequestCode) {
				Log.d(DisplayConfig.logTag,
						"return publish to questionlist");
				if (data.getBooleanExtra("publish", true)) {
					showQuestions(this.prefs.getString(this.prefKey, ""));
				}
			}
			break;
		case Activity.RESULT_CANCELED:
			break;
		case Activity.RESULT_FIRST_USER:
			break;
		default:
			break;

		}
	}
    /**
     * One card in the list, bound to a Question and the list type, using the item_question layout.
     * Its views are looked up and filled each time setupInnerViewElements runs.
     */
    public class QuestionCard extends it.gmariotti.cardslib.library.internal.Card{
		final QuestionListFragment outer = QuestionListFragment.this;
		private TextView usernameView;
		private CircleImageView avatar;
		private ImageView background;
		private TextView backgroundShade;
		TextView content;
		private ImageView clockIcon;
		private TextView clockText;
		private ImageView vipIcon; 
		private boolean isLast=false;
		Context context;
		Question question;
		String listType;
		public QuestionCard(Context context, Question question,String listType,boolean isLast) {
			super(context, R.layout.item_question);
			this.question=question;
			this.context=context;
			this.listType=listType;
			this.isLast=isLast;
			bindListeners();
		}
		/**
		 * Attaches expand-end, collapse-end, click and long-click listeners, each given this card.
		 */
		private void bindListeners() {
			this.setOnExpandAnimatorEndListener(new QaCardNoopListener(this));
			this.setOnCollapseAnimatorEndListener(new QaCardNoopLongListener(this));
			 this.setOnClickListener(new QaCardClickListener(this));
			 this.setOnLongClickListener(new QaCardLongClickListener(this));
		}
		@Override
		public void setupInnerViewElements(ViewGroup parent, View view) {
			usernameView = (TextView) parent
					.findViewById(R.id.question_username);
			this.avatar = (CircleImageView) parent
					.findViewById(R.id.question_avatar);
			this.background = (ImageView) parent
					.findViewById(R.id.question_bg);
			this.content = (TextView) parent
					.findViewById(R.id.question_content);
			DisplayMetrics metrics = this.context.getResources()
					.getDisplayMetrics();
			// Content may use five sixths of the screen width, and the background is four fifths
			// of the width tall. On a 1080 px screen that is 900 px and 864 px.
			this.content.setMaxWidth(metrics.widthPixels * 5 / 6);
			this.clockText = (TextView) parent
					.findViewById(R.id.question_text_clock);
			this.clockIcon = (ImageView) parent
					.findViewById(R.id.question_clock);
			int bgHeight = metrics.widthPixels * 4 / 5;
			this.background.getLayoutParams().height = bgHeight;
			this.vipIcon = (ImageView) parent.findViewById(R.id.avatar_vip);
			this.backgroundShade = (TextView) parent
					.findViewById(R.id.question_bg_black);
			if (this.question.getUser().getIsVip() == 1) {
				this.vipIcon.setVisibility(View.VISIBLE);
			} else {
				this.vipIcon.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(
					this.question.getUser().getAvatar(),
					this.avatar,
					DisplayConfig.avatarOptions(0));
			this.usernameView.setText(this.question.getUser().getUsername());
			this.avatar
					.setOnClickListener(new QuestionUserClickListener(this));
			// A named background other than "BG_0" selects a bundled drawable. A null, empty or
			// "BG_0" value loads the question's own image under a dark overlay.
			if (!"".equals(this.question.getBackground())&& this.question.getBackground() != null&& !"BG_0".equals(this.question.getBackground())) {
				String[] bgName = this.question.getBackground().split("_");
				int bgID = CommonUtil.parseIntOrDefault(bgName[1], 1);
				int bgRes=R.drawable.bg_2;
				try {
					// The number is wrapped into 1..N, where N is
					// DisplayConfig.backgroundIds.length, and R.drawable.bg_<n> is read by
					// reflection. With N = 8, id 10 gives (9 % 8) + 1 = 2, so bg_2. Any reflection
					// failure keeps bg_2.
					Field idField = R.drawable.class
							.getField("bg_"
									+ ((bgID - 1) % DisplayConfig.backgroundIds.length + 1));
					// The field is static, so getInt ignores its argument and the name string has
					// no effect.
					bgRes = idField.getInt(idField.getName());
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				this.background.setImageDrawable(this.context.getResources()
						.getDrawable(bgRes));
				this.backgroundShade.setVisibility(View.GONE);
			} else {
				ImageLoader.getInstance().displayImage(
						this.question.getImage(),
						this.background,
						DisplayConfig.questionOptions(0));
				this.backgroundShade.setVisibility(View.VISIBLE);
				// An alpha of 70 out of 255 lays a translucent black over the loaded image.
				this.backgroundShade
						.setBackgroundColor(Color.argb(70, 0, 0, 0));
			}

			Log.d(DisplayConfig.logTag, "question list arg is look_around?=======>"+this.listType);
			// "look_around" shows plain text; the other types turn web URLs into links.
			if (this.listType.equals("look_around")) {
				this.content.setText(this.question.getContent());
			} else {
				// With the mask set, setText adds URLSpans. These are copied into a builder and
				// each is swapped for a ClickableUrlSpan over the same range. The mask is then
				// reset to 0, so setting the builder adds no new spans.
				this.content.setAutoLinkMask(Linkify.WEB_URLS);
				this.content.setText(this.question.getContent());
				final CharSequence text = this.content.getText();
				SpannableStringBuilder ssb = new SpannableStringBuilder(
						text);
				URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(),
						URLSpan.class);
				if (urlSpans != null && urlSpans.length > 0) {
					for (URLSpan urlSpan : urlSpans) {
						// use custom ClickableSpan for all urlSpans
						int spanStart = ssb.getSpanStart(urlSpan);
						int spanEnd = ssb.getSpanEnd(urlSpan);
						ssb.removeSpan(urlSpan);
						ssb.setSpan(new ClickableUrlSpan(urlSpan.getURL()
								.toString(), context), spanStart,
								spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				this.content.setAutoLinkMask(0);
				this.content.setText(ssb);
			}

			// The clock is hidden for a live time of "0", empty or null, and in all cases on the
			// discover list. Otherwise it shows the formatted hours, with click handlers on both
			// icon and text.
			if ("0".equals(this.question.getLiveTime())
					|| "".equals(this.question.getLiveTime())
					|| this.question.getLiveTime() == null || this.listType.equals("discover")) {
				this.clockIcon.setVisibility(View.GONE);
				this.clockText.setVisibility(View.GONE);
			} else {
				this.clockIcon.setVisibility(View.VISIBLE);
				this.clockIcon
						.setOnClickListener(new CardClockClickListener(this));
				this.clockText.setVisibility(View.VISIBLE);
				this.clockText.setText(AppHelper.formatHours(this.question.getLiveTime()));
				this.clockText
						.setOnClickListener(new CardClockTextClickListener(
								this));
			}
		}
		
	}
}
