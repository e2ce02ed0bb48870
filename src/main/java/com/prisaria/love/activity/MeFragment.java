/*
 * Builds the "me" tab from account-scoped SharedPreferences: onCreateView reads the unread
 * counters and flags, then onActivityCreated registers a local broadcast receiver and binds two
 * cards to views found in the activity. The list card has a header (avatar, name, VIP badge) and
 * five rows, each opening an activity and showing a "new" marker from the counters read earlier. A
 * row's click listener starts its activity, clears that row's marker and refreshes the same card.
 * The separate "more" card re-reads its notice flags each time onResume refreshes it. onCreateView
 * must run before onActivityCreated, because the rows and header read fields and prefs set there.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.support.annotation.Nullable;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.view.CircleImageView;

import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends Fragment {

	/**
	 * Also refreshed by ModifyInfoReceiver on each matching local broadcast, which rebinds the
	 * header and rows from current prefs.
	 */
	CardView mainCardView;
	private CardView moreCardView;
	MeListCard mainListCard;
	SharedPreferences prefs;
	private int feedbackNum;
	private int visitorNum;
	/**
	 * Only the value 1 shows the check-in marker; the default 0 and any other value hide it.
	 */
	private int checkinFlag;
	private View rootView;
	/**
	 * Passed to every startActivityForResult here; onActivityResult below only logs, so no result
	 * is acted on by this fragment.
	 */
	int requestCode = 555;
	/**
	 * Set in onCreateView when any counter is positive or any of the check-in, notice or update
	 * flags equals exactly 1.
	 */
	private boolean hasNewItems = false;
	/**
	 * Set true by initChildren when the check-in row is built with its marker shown.
	 */
	private boolean checkinPending = false;
	private int fansNum;
	/**
	 * Set true when a click on the sign row clears a visible marker.
	 */
	boolean signClicked = false;
	private int hasNotice;
	private int hasUpdate;
	private MeMoreCard moreCard;
	/**
	 * The same receiver instance must be passed both when registering in onActivityCreated() and
	 * when unregistering in onDestroy().
	 */
	BroadcastReceiver modifyInfoReceiver = new ModifyInfoReceiver(this);
	private android.support.v4.content.LocalBroadcastManager localBroadcastManager;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_me, container, false);
		// Every pref read in this class goes through this instance, so the header, rows and more
		// card all depend on onCreateView having run.
		prefs = getActivity().getSharedPreferences(
				DisplayConfig.accountTag, getActivity().MODE_PRIVATE);
		// Each counter defaults to 0 when absent, which leaves its row's marker hidden.
		feedbackNum = prefs.getInt(
				getActivity().getResources().getString(R.string.pref_new_feedback_num),
				0);
		visitorNum = prefs.getInt(
				getActivity().getResources().getString(R.string.pref_new_visitor_num), 0);
		checkinFlag = prefs.getInt(
				getActivity().getResources().getString(R.string.pref_is_need_checkin), 0);
		fansNum = prefs.getInt(
				getActivity().getResources().getString(R.string.pref_new_fans_num), 0);
		hasNotice = prefs.getInt("has_notice",0);
		hasUpdate = prefs.getInt("has_update", 0);
		// Example: feedbackNum=0, visitorNum=2 gives true. hasNotice=2 alone gives false, since
		// the flags match only exactly 1. fansNum is not part of this test.
		if (feedbackNum > 0 || visitorNum > 0 || checkinFlag == 1||hasNotice==1||hasUpdate==1) {
			hasNewItems = true;
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(
				getActivity().getResources()
				.getString(R.string.modify_informaiton_broadcast));
		// Kept in a field so onDestroy unregisters through the same manager instance.
		localBroadcastManager=android.support.v4.content.LocalBroadcastManager.getInstance(getActivity());
		localBroadcastManager.registerReceiver(modifyInfoReceiver,
				intentFilter);					
		// mainListCard is assigned to the field first because initChildren() passes it as the parent of every
		// row item.
		mainListCard = new MeListCard(getActivity());
		mainListCard.init();
		// Looked up through getActivity(), not rootView, so the layout holding these ids must already be
		// attached there when this runs.
		mainCardView = (CardView) getActivity().findViewById(
				R.id.me_main_aciton_cardView);
		mainCardView.setCard(mainListCard);
		
		// Assigned here because onResume refreshes moreCard, and onResume follows
		// onActivityCreated in the fragment lifecycle.
		moreCard=new MeMoreCard(getActivity());
		moreCardView=(CardView) getActivity().findViewById(R.id.me_more_cardView);
		moreCardView.setCard(moreCard);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Launch results are not inspected here, so markers are not updated from them.
		Log.d(DisplayConfig.logTag, "tab me result before");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onActivityCreated(). Without it the receiver keeps holding this fragment.
		localBroadcastManager.unregisterReceiver(modifyInfoReceiver);
	}
	
	
	/**
	 * Opens the user's own information page, passing uid and username from prefs. Either value is
	 * an empty string when missing.
	 */
	class MeItemClickListener implements it.gmariotti.cardslib.library.internal.Card.OnCardClickListener {

		@Override
		public void onClick(it.gmariotti.cardslib.library.internal.Card arg0, View arg1) {
			// Uses the same event id as the avatar click, so both entry points are counted
			// together.
			MobclickAgent.onEvent(getActivity(), "MeTab_Mypage");
			Intent noticeIntent = new Intent(getActivity(),
					Activity_User_Information.class);
			noticeIntent.putExtra("uid", prefs.getString("uid", ""));
			noticeIntent.putExtra("username", prefs.getString("username", ""));
			startActivity(noticeIntent);
			// Called right after startActivity so the slide-in and fade-out replace the default
			// transition.
			getActivity()
					.overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.fade_out);
		}
	}

	/**
	 * Row data holder. MeListCard.initChildren() sets its fields directly after construction.
	 */
	class MeListItem extends it.gmariotti.cardslib.library.prototypes.CardWithList.DefaultListObject {

		/**
		 * Drawable id, row type (1 to 5, driving divider visibility), display title and the intent
		 * its listener starts.
		 */
		private int iconRes;
		private int type;
		private String title;
		Intent intent;
		/**
		 * Read by setupChildView on each bind; click listeners set it false and refresh the card
		 * to hide the marker.
		 */
		boolean showNew;

		public MeListItem(it.gmariotti.cardslib.library.prototypes.CardWithList parentCard,
				it.gmariotti.cardslib.library.internal.Card adapter) {
			// DefaultListObject is an inner class of CardWithList, so its constructor needs an
			// enclosing instance, given through this qualified super call.
			parentCard.super(adapter);
			init();
		}

		private void init() {
		}
	}

	class MeListCard extends it.gmariotti.cardslib.library.prototypes.CardWithList {

		private Context context;

		public MeListCard(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected it.gmariotti.cardslib.library.internal.CardHeader initCardHeader() {
			// A new header is built with the card's context whenever the library asks for one.
			it.gmariotti.cardslib.library.internal.CardHeader myHeader = new MeHeaderCard(context);
			return myHeader;
		}
		
		@Override
		protected void initCard() {
			addPartialOnClickListener(2, new MeItemClickListener());
		}

		/**
		 * Rows are built in fixed order as types 1 to 5. setupChildView() shows the top divider for type 1 and
		 * hides the bottom divider for type 5, so reordering rows means updating those checks.
		 */
		@Override
		protected List<ListObject> initChildren() {
			List<ListObject> items = new ArrayList<ListObject>();
			MeListItem item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.follow;
			item.type=1;
			item.title=MeFragment.this.getActivity().getResources().getString(R.string.title_care_people);
			item.intent=new Intent(MeFragment.this.getActivity(),Activity_Cared_People.class);
			// Example: fansNum=3 shows the marker; 0 or a negative value hides it.
			item.showNew=false;
			if(fansNum<=0){
				item.showNew=false;
			}else{
				item.showNew=true;
			}
			item.setOnItemClickListener(new CarePeopleClickListener(this, item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.love_get;
			item.type=2;
			item.title=MeFragment.this.getActivity().getResources().getString(R.string.title_get_point);
			item.intent=new Intent(MeFragment.this.getActivity(),Activity_Get_Point.class);
			item.showNew = false;
			// This row never shows a marker, so its listener needs no card to refresh.
			item.setOnItemClickListener(new GetPointClickListener(item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.sign;
			item.type=3;
			item.title=MeFragment.this.getActivity().getResources().getString(R.string.title_sign);
			item.intent=new Intent(MeFragment.this.getActivity(),Activity_Sign.class);
			// Only a flag of exactly 1 shows the marker and records it in checkinPending.
			if(checkinFlag==1){
				item.showNew=true;
				checkinPending=true;
			}else{
				item.showNew = false;
			}
			item.setOnItemClickListener(new SignClickListener2(this, item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.visitor;
			item.type=4;
			item.title=MeFragment.this.getActivity().getResources().getString(R.string.title_visitor);
			item.intent=new Intent(MeFragment.this.getActivity(), Activity_Visitor.class);
			// Example: visitorNum=1 shows the marker; 0 hides it.
			if(visitorNum>0){
				item.showNew = true;
			}else{
				item.showNew = false;
			}
			item.setOnItemClickListener(new VisitorClickListener(this, item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.feed;
			item.type=5;
			item.title=MeFragment.this.getActivity().getResources().getString(R.string.title_feedback);
			item.intent=new Intent(MeFragment.this.getActivity(), Activity_FeedBack.class);
			// Same rule as the visitor row, driven by feedbackNum.
			if(feedbackNum>0){
				item.showNew = true;
			}else{
				item.showNew = false;
			}
			item.setOnItemClickListener(new FeedbackClickListener(this, item));
			items.add(item);
			return items;
		}

		@Override
		public View setupChildView(int i, ListObject card, View view,
				ViewGroup viewGroup) {
			// Looks up views in the inflated item_me layout and fills them from the cast
			// MeListItem; every child of this card is a MeListItem.
			ImageView icon = (ImageView) view.findViewById(R.id.me_icon);
			TextView title = (TextView) view.findViewById(R.id.me_title);
			MeListItem meListItem = (MeListItem) card;
			icon.setImageDrawable(MeFragment.this.getActivity().getResources()
					.getDrawable(meListItem.iconRes));
			title.setText(meListItem.title);
			view.setBackgroundResource(R.drawable.card_selector);
			if(meListItem.type==5){
				ImageView divider=(ImageView) view.findViewById(R.id.me_divider);
				divider.setVisibility(View.GONE);
			}
			if(meListItem.type==1){
				ImageView divider_top=(ImageView)view.findViewById(R.id.me_divider_top);
				divider_top.setVisibility(View.VISIBLE);
			}
			ImageView noticeNew=(ImageView) view.findViewById(R.id.me_new);
			// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
			// shift when it toggles.
			if(meListItem.showNew){
				noticeNew.setVisibility(View.VISIBLE);
			}else{
				noticeNew.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		@Override
		public int getChildLayoutId() {
			return R.layout.item_me;
		}
	}
	
	/**
	 * Header for the main list card. Avatar URL, username and VIP flag are read from prefs each
	 * time its views are set up, so a rebind shows current values.
	 */
	public class MeHeaderCard extends it.gmariotti.cardslib.library.internal.CardHeader {

		public MeHeaderCard(Context context) {
			super(context, R.layout.cardheader_me);
			Log.d(DisplayConfig.logTag, "header constructor");
		}

		@Override
		public void setupInnerViewElements(ViewGroup root, View view) {	
			Log.d(DisplayConfig.logTag, "in inner");
			// A null view is only logged, and the header is left unfilled.
			if (view != null) {
				Log.d(DisplayConfig.logTag, "header inner");
				CircleImageView avatar = (CircleImageView) view.findViewById(R.id.me_avatar);
				ImageLoader.getInstance().displayImage(prefs.getString("avatar", ""), avatar, DisplayConfig.avatarOptions(0));
				Log.d(DisplayConfig.logTag, "tab_me_avatar_=="+prefs.getString("avatar", ""));
				avatar.setOnClickListener(new AvatarClickListener());
				TextView title = (TextView) view.findViewById(R.id.me_username);
				title.setText(prefs.getString("username", ""));
				ImageView isVip = (ImageView) view.findViewById(R.id.avatar_vip);
				// Only the string "1" shows the badge; the default "0" or any other value hides
				// it.
				if (prefs.getString("is_vip", "0").equals("1")) {
					isVip.setVisibility(View.VISIBLE);
				} else {
					isVip.setVisibility(View.GONE);
				}
			}else{
				Log.d(DisplayConfig.logTag, "view is null");
			}
		}
		
		/**
		 * Opens the same page with the same extras as MeItemClickListener, but starts it through
		 * the activity.
		 */
		class AvatarClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MeFragment.this.getActivity(), "MeTab_Mypage");
				Intent noticeIntent = new Intent(MeFragment.this.getActivity(), Activity_User_Information.class);
				noticeIntent.putExtra("uid", prefs.getString("uid", ""));
				noticeIntent.putExtra("username", prefs.getString("username", ""));
				MeFragment.this.getActivity().startActivity(noticeIntent);
				MeFragment.this.getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			}
			
		}

	}
	/**
	 * Holds the card it belongs to so it can refresh that card's view after clearing the marker.
	 */
	class CarePeopleClickListener implements it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener{

		private final MeListCard owner;

		private final MeListItem item;



		public CarePeopleClickListener(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void onItemClick(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject card) {
			startActivity(item.intent);
			MobclickAgent.onEvent(getActivity(), "MeTab_CarePeople");
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);			
			// Refreshes only when a marker was showing, so later clicks cause no redraw. The
			// stored fans count is not changed here.
			if (item.showNew) {
				item.showNew = false;
				// 刷新
				owner.getCardView().refreshCard(mainListCard);
			}
		}
			
	}
	/**
	 * Starts its activity with startActivity, not for a result, unlike the sign, visitor and
	 * feedback rows.
	 */
	class GetPointClickListener implements it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener{

		private final MeListItem item;
		
		public GetPointClickListener(MeListItem item){
			this.item=item;
		}
		
		@Override
		public void onItemClick(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject card) {
			startActivity(item.intent);
			MobclickAgent.onEvent(getActivity(), "MeTab_Getpoint");
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
		}
	}
	
	/**
	 * Starts Activity_Sign for a result and, unlike the other rows, also records signClicked and
	 * writes a pref.
	 */
	class SignClickListener2 implements it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener{
        
		private final MeListCard owner;

		private final  MeListItem item;

		

		public SignClickListener2(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void onItemClick(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject card) {
			MobclickAgent.onEvent(getActivity(), "MeTab_Sign");
			startActivityForResult(item.intent,requestCode);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			if (item.showNew) {
				item.showNew = false;
				signClicked=true;
				owner.getCardView().refreshCard(mainListCard);
			}
			 // Runs on every click, even when no marker was showing; commit writes synchronously.
			 prefs.edit().putBoolean(PrefKeys.SIGNNEW_VISIBLE_KEY, false).commit();
		}
		
	}
	/**
	 * Clears the visitor marker once after launching; the stored visitorNum is not changed here.
	 */
	class VisitorClickListener implements it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener{

		private final MeListCard owner;

		private final MeListItem item;

		public VisitorClickListener(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void onItemClick(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject card) {
			MobclickAgent.onEvent(getActivity(), "MeTab_Visitor");
			startActivityForResult(item.intent,requestCode);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);			
			if(item.showNew){
				item.showNew=false;
				owner.getCardView().refreshCard(mainListCard);
			}
		}
	}
	/**
	 * Same pattern as the visitor row, for the feedback activity and its marker.
	 */
	class FeedbackClickListener implements it.gmariotti.cardslib.library.prototypes.CardWithList.OnItemClickListener{
		
		private final MeListCard owner;

		private final MeListItem item;

		public FeedbackClickListener(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void onItemClick(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject card) {
			MobclickAgent.onEvent(getActivity(), "MeTab_Feedback");
			startActivityForResult(item.intent,requestCode);
			getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			if (item.showNew) {
				item.showNew = false;
				// 刷新
				owner.getCardView().refreshCard(mainListCard);
			}
        }
		
	}
	
	/**
	 * Single-row card reusing the item_me layout, separate from the list card. Its marker depends
	 * only on has_notice and has_update.
	 */
	class MeMoreCard extends it.gmariotti.cardslib.library.internal.Card{

		Context context;
		
		public MeMoreCard(Context context){
			super(context,R.layout.item_me);
			this.context=context;
			// Run from the constructor and uses MeFragment.this.getActivity(), so the card must be
			// built while the fragment is attached.
			initCard();
		}
		
		private void initCard(){
			setBackgroundResource(MeFragment.this.getActivity().getResources().getDrawable(R.drawable.card_selector));
			setOnClickListener(new MoreCardClickListener());
		}
		
		@Override
		public void setupInnerViewElements(ViewGroup parent, View view) {
			super.setupInnerViewElements(parent, view);
			ImageView icon = (ImageView) view.findViewById(R.id.me_icon);
			TextView title = (TextView) view.findViewById(R.id.me_title);
			icon.setImageDrawable(MeFragment.this.getActivity().getResources().getDrawable(R.drawable.more_me));
			String us=MeFragment.this.getActivity().getResources().getString(R.string.title_more);
			title.setText(us);
			// Re-read on every setup instead of using the fields from onCreateView, so the
			// onResume refresh reflects flags changed by other screens.
			int hasNotice=prefs.getInt("has_notice", 0);
			int hasUpdate=prefs.getInt("has_update", 0);
			ImageView noticeNew=(ImageView) view.findViewById(R.id.me_new);
			if(hasNotice==1||hasUpdate==1){
				Log.d(DisplayConfig.logTag, "more_card_hasnotice");
				noticeNew.setVisibility(View.VISIBLE);
			}else{
				Log.d(DisplayConfig.logTag, "more_card_not hasnotice");
				noticeNew.setVisibility(View.INVISIBLE);
			}
			ImageView divider=(ImageView)view.findViewById(R.id.me_divider);
			// Always hidden, since this card has only one row.
			divider.setVisibility(View.GONE);
		}
		
		class MoreCardClickListener implements it.gmariotti.cardslib.library.internal.Card.OnCardClickListener{

			@Override
			public void onClick(it.gmariotti.cardslib.library.internal.Card arg0, View arg1) {
				MobclickAgent.onEvent(MeFragment.this.getActivity(), "MeTab_More");
				// The context given to the constructor must be an android.support.v4.app.FragmentActivity, or the
				// cast below throws ClassCastException.
				Intent moreIntent=new Intent(MeFragment.this.getActivity(),Activity_More.class);
				((android.support.v4.app.FragmentActivity)context).startActivityForResult(moreIntent, requestCode);
				MeFragment.this.getActivity().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			}
			
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebinds the more card on every resume so its marker follows the current has_notice and
		// has_update prefs.
		moreCard.getCardView().refreshCard(moreCard);
	}
	
	
}
