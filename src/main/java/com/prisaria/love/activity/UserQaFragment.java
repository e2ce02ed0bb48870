/*
 * Shows a user's questions as cards with pull-to-refresh, paging and deletion. Like the photos
 * screen, it shows a cached page 1 at once and reloads quietly, with the cache keyed per uid.
 * Loads run one at a time on a LoadQuestionsRunnable thread, and UserQaHandler passes the returned
 * JSON to showQaJson, which wraps each parsed Question in a QaCard held by the PeopleAdapter.
 * loadQa sets the page field only when a load actually starts. After a deletion succeeds, the
 * handler reloads page 1 quietly.
 */
package com.prisaria.love.activity;

import android.support.annotation.Nullable;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class UserQaFragment extends Fragment implements uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener {

	private View rootView;

	String prefKey;
	String uid;

	int page = 1;

	/**
	 * UserQaHandler dispatches on these values, so all five must stay distinct.
	 */
	int loadedWhat = 1;
	int errorWhat = 2;
	int deletedWhat = 3;
	int deleteErrorWhat = 4;
	int networkErrorWhat = 5;

	SharedPreferences prefs;

	ListView listView;
	private PeopleAdapter adapter;
	/**
	 * questions and cards stay index-aligned: both are cleared together on page 1 and filled in
	 * the same loop. The adapter only sees cards.
	 */
	private ArrayList<Question> questions;
	private ArrayList<it.gmariotti.cardslib.library.internal.Card> cards;

	PullToRefreshLayout refreshLayout;
	private TextView emptyView;

	private Thread loadThread = null;

	Handler handler = new UserQaHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle bundle) {
		rootView = inflater.inflate(
				R.layout.fragment_user_info_qa, group, false);

		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.ptr_layout);
		uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(getActivity()).allChildrenArePullable().listener(this)
				.setup(refreshLayout);

		emptyView = (TextView) rootView.findViewById(R.id.qa_null);

		listView = (ListView) rootView.findViewById(R.id.info_qa_listView);
		listView.setDividerHeight(0);

		questions = new ArrayList<Question>();
		cards = new ArrayList<it.gmariotti.cardslib.library.internal.Card>();

		adapter = new PeopleAdapter(getActivity(), cards);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PageScrollListener(this));

		uid = getArguments().getString("uid");
		// Appending the uid gives each user a separate cache entry.
		prefKey = getActivity().getResources().getString(
				R.string.pref_information_qa_)
				+ uid;

		prefs = getActivity().getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);

		// show the cached list first, then refresh it in the background
		String qaJson = prefs.getString(prefKey, "");
		// The cached JSON is shown as page 1, and the quiet reload that follows replaces it once
		// the handler receives the reply.
		if (!"".equals(qaJson)) {
			showQaJson(qaJson);
			loadQa(uid, page, true);
		} else {
			loadQa(uid, page, false);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Parses a questions JSON array into cards. Page 1 replaces both lists and later pages append.
	 * An empty later page turns off paging, and parse errors are routed through the handler as a
	 * network error.
	 */
	void showQaJson(String qaJson) {
		if (page == 1) {
			questions.clear();
			cards.clear();
			// This notify is needed because the empty page-1 branch below returns before the final
			// notify. Without it, the old cards would stay on screen.
			adapter.notifyDataSetChanged();
		}
		try {
			JSONArray questionsJson = new JSONArray(qaJson);
			if (questionsJson.length() == 0) {
				if (page == 1) {
					Log.d(DisplayConfig.logTag, "notice_null");
					emptyView.setVisibility(View.VISIBLE);
					return;
				} else {
					hasMore = false;
				}
			} else {
				emptyView.setVisibility(View.GONE);
			}
			for (int i = 0; i < questionsJson.length(); i++) {
				Question question = AppHelper
						.parseQuestion(questionsJson.getJSONObject(i));
				// Each question is wrapped in its own card, built with getActivity() as the context.
				QaCard myCard = new QaCard(getActivity(), question);

				cards.add(myCard);
				questions.add(question);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = networkErrorWhat;
			handler.sendMessage(msg);
		}
	}

	// isDeamon: load quietly, without showing the refresh indicator
	void loadQa(String uid, int page, boolean isDeamon) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else {
			if (loadThread == null || !loadThread.isAlive()) {
				if (!isDeamon) {
					refreshLayout.setRefreshing(true);
				}

				// isDeamon is not passed to the runnable. It only decides whether the indicator is
				// started here.
				// The page in use changes only when its load starts.
				this.page = page;
				// If a load is still alive, the whole block is skipped, so page keeps its old
				// value and the request is lost.
				loadThread = new Thread(new LoadQuestionsRunnable(this,
						uid, page));
				loadThread.start();
			}
		}
	}

	boolean hasMore = true;

	@Override
	public void onRefreshStarted(View view) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
			refreshLayout.setRefreshComplete();
		} else {
			// hasMore is re-enabled even when loadQa drops the request because a load is running.
			hasMore = true;
			loadQa(uid, 1, false);
		}
	}

	void deleteQuestion(String qid) {
		if (!AppHelper.isNetworkConnected(getActivity())) {
			ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.null_connect));
		} else {
			// Deletes have no running-thread guard, so each call starts its own thread.
			new Thread(new DeleteQuestionRunnable(this, qid)).start();
		}
	}

	/**
	 * One card per question, using the item_question_info layout. As an inner class it reads the
	 * fragment's uid to decide whether the delete button is shown. Its click listener is installed
	 * at construction, and its views are filled each time setupInnerViewElements runs.
	 */
	public class QaCard extends it.gmariotti.cardslib.library.internal.Card {
		/**
		 * An explicit reference to the enclosing fragment, reachable by code that holds only the
		 * card.
		 */
		final UserQaFragment fragment = UserQaFragment.this;

		Question question;

		private TextView contentView;
		private TextView blackOverlay;
		private String summary;
		private ImageView bgImage;
		private ImageView clockIcon;
		private ImageView deleteButton;
		private TextView clockText;

		Context context;
		/**
		 * Inside the card this field hides the fragment's prefs. It is read from the same
		 * accountTag file, opened with mode 0 (MODE_PRIVATE).
		 */
		SharedPreferences prefs;

		private boolean deleteEnabled = false;

		public QaCard(Context c, Question q) {
			super(c, R.layout.item_question_info);
			question = q;
			context = c;

			init();
		}

		private void init() {
			prefs = context.getSharedPreferences(
					DisplayConfig.accountTag, 0);
			setOnClickListener(new QuestionCardClickListener(this));
		}

		@Override
		public void setupInnerViewElements(ViewGroup parent, View view) {
			bgImage = (ImageView) parent
					.findViewById(R.id.question_bg);

			contentView = (TextView) parent
					.findViewById(R.id.question_content);
			DisplayMetrics dmetrics = context
					.getResources().getDisplayMetrics();
			// The text is capped at four fifths of the screen width, for example 864 px on a 1080
			// px screen.
			contentView.setMaxWidth(dmetrics.widthPixels * 4 / 5);

			clockText = (TextView) parent
					.findViewById(R.id.question_text_clock);
			clockIcon = (ImageView) parent
					.findViewById(R.id.question_clock);

			// The background is as tall as the text is wide, so a 1080 px screen gives an 864 px
			// high image.
			bgImage.getLayoutParams().height = dmetrics.widthPixels * 4 / 5;
			blackOverlay = (TextView) parent
					.findViewById(R.id.question_bg_black);

			deleteButton = (ImageView) parent
					.findViewById(R.id.question_delete);

			// The delete button is enabled only when the viewed uid is the signed-in account's own
			// uid.
			if (uid.equals(prefs.getString("uid", ""))) {
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton
						.setOnClickListener(new DeleteQuestionClickListener(this));
			}

			// An empty, null or "BG_0" background uses the question's remote image with a dark
			// overlay. Any other value selects a bundled drawable. The "" check comes first, and
			// "".equals(null) is false, so a null value does not throw here.
			if ("".equals(question.getBackground())
					|| question.getBackground() == null
								|| "BG_0".equals(question.getBackground())) {
							ImageLoader.getInstance().displayImage(question.getImage(),
									bgImage, DisplayConfig.questionOptions(0));
							blackOverlay
									.setVisibility(View.VISIBLE);
							// Alpha 70 out of 255 gives a translucent black layer that darkens the
							// image.
							blackOverlay.setBackgroundColor(Color.argb(70, 0, 0, 0));
						} else {
							// bundled background: look up drawable bg_N by name
							String imgName = question.getBackground();
							// The value is split on "_", so "BG_5" gives "5". The second argument,
							// 1, is the fallback passed to the helper.
							int bgnum = CommonUtil.parseIntOrDefault(imgName.split("_")[1], 1);
							Field field;
							// bg_2 stays in use if the reflective lookup fails.
							int id = R.drawable.bg_2;
							try {
								// The number wraps into 1..length. For example, if backgroundIds
								// held 10 entries, bgnum 12 gives (11 % 10) + 1 = 2, which is
								// bg_2.
								field = R.drawable.class.getField("bg_"
										+ ((bgnum - 1) % DisplayConfig.backgroundIds.length + 1));

								// R.drawable fields are static, so the object argument to getInt
								// is ignored.
								id = field.getInt(field
										.getName());

							} catch (NoSuchFieldException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							}

							bgImage.setImageDrawable(context
									.getResources()
									.getDrawable(id));
							blackOverlay
									.setVisibility(View.GONE);
						}

			// Auto-linking first makes the TextView create URLSpans for web addresses, which are
			// then swapped for ClickableUrlSpan.
			contentView.setAutoLinkMask(Linkify.WEB_URLS);

			contentView.setText(question.getContent());
			CharSequence text = contentView.getText();
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			
			// replace the auto-linked URL spans with in-app clickable spans
			URLSpan[] urls = ssb.getSpans(0,ssb.length(),URLSpan.class);
			
			Log.d(DisplayConfig.logTag, "my question list spans length===>"+urls.length+"====>"+text);
			Log.d(DisplayConfig.logTag, "my question list question_content gettext()===>"+contentView.getText());
			
			if (urls!=null && urls.length>0) {
				for (URLSpan url : urls){
					// The span's bounds are read before removeSpan, because a removed span no
					// longer has a position in the text.
					int start=ssb.getSpanStart(url);
					int end=ssb.getSpanEnd(url);
					ssb.removeSpan(url);
					Log.d(DisplayConfig.logTag, "span string==========>"+url.getURL().toString());
					ClickableUrlSpan ts = new ClickableUrlSpan(url.getURL().toString(),context);
					ssb.setSpan(ts, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			
			// The mask is cleared before setting the rebuilt text, so setText does not run another
			// auto-link pass over the new spans.
			contentView.setAutoLinkMask(0);
			contentView.setText(ssb);
		}
	}

}
