package com.prisaria.love.activity;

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

import com.a.a.b.d_2;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.view.CircleImageView;

import it.gmariotti.cardslib.library.prototypes.LinearListView;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab showing the account list card and a separate "more" card. Badge state for the list rows is
 * read once per view creation from the account prefs file.
 */
public class MeFragment extends Fragment {

	CardView mainCardView;
	private CardView moreCardView;
	MeListCard mainListCard;
	SharedPreferences prefs;
	private int feedbackNum;
	private int visitorNum;
	private int checkinFlag;
	private View rootView;
	/**
	 * One request code is shared by every activity this tab starts for a result, so results cannot
	 * be told apart by code.
	 */
	int requestCode = 555;
	private boolean hasNewItems = false;
	private boolean checkinPending = false;
	private int fansNum;
	boolean signClicked = false;
	private int hasNotice;
	private int hasUpdate;
	private MeMoreCard moreCard;
	/**
	 * The same receiver instance must be passed both when registering in d() and when
	 * unregistering in J().
	 */
	BroadcastReceiver modifyInfoReceiver = new ModifyInfoReceiver(this);
	private android.support.v4.b.m localBroadcastManager;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_me, container, false);
		// Every counter below comes from the prefs file named by DisplayConfig.accountTag. A
		// missing key reads as 0.
		prefs = p().getSharedPreferences(
				DisplayConfig.accountTag, p().MODE_PRIVATE);
		// These fields are a snapshot. The list rows are built from them, so later pref changes
		// only reach the rows when this view is created again.
		feedbackNum = prefs.getInt(
				p().getResources().getString(R.string.pref_new_feedback_num),
				0);
		visitorNum = prefs.getInt(
				p().getResources().getString(R.string.pref_new_visitor_num), 0);
		checkinFlag = prefs.getInt(
				p().getResources().getString(R.string.pref_is_need_checkin), 0);
		fansNum = prefs.getInt(
				p().getResources().getString(R.string.pref_new_fans_num), 0);
		hasNotice = prefs.getInt("has_notice",0);
		hasUpdate = prefs.getInt("has_update", 0);
		// Counts mark new items when positive. The flags mark new items only at exactly 1, so a
		// stored 2 counts as nothing new.
		if (feedbackNum > 0 || visitorNum > 0 || checkinFlag == 1||hasNotice==1||hasUpdate==1) {
			hasNewItems = true;
		}
		return rootView;
	}

	@Override
	public void d(@android.support.a.r Bundle savedInstanceState) {
		super.d(savedInstanceState);
		// The action is a string resource, so the sender must broadcast exactly the same string,
		// spelling included.
		IntentFilter intentFilter = new IntentFilter(
				p().getResources()
				.getString(R.string.modify_informaiton_broadcast));
		localBroadcastManager=android.support.v4.b.m.a(p());
		localBroadcastManager.a(modifyInfoReceiver,
				intentFilter);					
		// mainListCard is assigned to the field first because c() passes it as the parent of every
		// row item.
		mainListCard = new MeListCard(p());
		mainListCard.S();
		// Looked up through p(), not rootView, so the layout holding these ids must already be
		// attached there when this runs.
		mainCardView = (CardView) p().findViewById(
				R.id.me_main_aciton_cardView);
		mainCardView.setCard(mainListCard);
		
		moreCard=new MeMoreCard(p());
		moreCardView=(CardView) p().findViewById(R.id.me_more_cardView);
		moreCardView.setCard(moreCard);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(DisplayConfig.logTag, "tab me result before");
	}

	@Override
	public void J() {
		super.J();
		// Pairs with the registration in d(). Without it the receiver keeps holding this fragment.
		localBroadcastManager.a(modifyInfoReceiver);
	}
	
	
	/**
	 * Opens the user's own page. uid and username come from prefs and are empty strings when
	 * absent.
	 */
	class MeItemClickListener implements it.gmariotti.cardslib.library.a.b_2.a_2 {

		@Override
		public void onClick(it.gmariotti.cardslib.library.a.b_2 arg0, View arg1) {
			com.umeng.a.b_2.c(p(), "MeTab_Mypage");
			Intent noticeIntent = new Intent(p(),
					Activity_User_Information.class);
			noticeIntent.putExtra("uid", prefs.getString("uid", ""));
			noticeIntent.putExtra("username", prefs.getString("username", ""));
			startActivity(noticeIntent);
			p()
					.overridePendingTransition(R.anim.slide_in_from_right,
							R.anim.fade_out);
		}
	}

	/**
	 * Row data holder. MeListCard.c() sets its fields directly after construction.
	 */
	class MeListItem extends it.gmariotti.cardslib.library.prototypes.b_2.a_2 {

		private int iconRes;
		private int type;
		private String title;
		Intent intent;
		boolean showNew;

		public MeListItem(it.gmariotti.cardslib.library.prototypes.b_2 parentCard,
				it.gmariotti.cardslib.library.a.b_2 adapter) {
			// Qualified super call, needed because the item class is an inner class of the parent
			// card class.
			parentCard.super(adapter);
			init();
		}

		private void init() {
		}
	}

	class MeListCard extends it.gmariotti.cardslib.library.prototypes.b_2 {

		private Context context;

		public MeListCard(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected it.gmariotti.cardslib.library.a.o a() {
			it.gmariotti.cardslib.library.a.o myHeader = new MeHeaderCard(context);
			return myHeader;
		}
		
		@Override
		protected void b() {
			a(2, new MeItemClickListener());
		}

		/**
		 * Rows are built in fixed order as types 1 to 5. a() shows the top divider for type 1 and
		 * hides the bottom divider for type 5, so reordering rows means updating those checks.
		 */
		@Override
		protected List<c> c() {
			List<c> items = new ArrayList<c>();
			MeListItem item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.follow;
			item.type=1;
			item.title=MeFragment.this.p().getResources().getString(R.string.title_care_people);
			item.intent=new Intent(MeFragment.this.p(),Activity_Cared_People.class);
			item.showNew=false;
			// Example: fansNum 0 or -1 hides the badge, while 3 shows it.
			if(fansNum<=0){
				item.showNew=false;
			}else{
				item.showNew=true;
			}
			item.a(new CarePeopleClickListener(this, item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.love_get;
			item.type=2;
			item.title=MeFragment.this.p().getResources().getString(R.string.title_get_point);
			item.intent=new Intent(MeFragment.this.p(),Activity_Get_Point.class);
			item.showNew = false;
			item.a(new GetPointClickListener(item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.sign;
			item.type=3;
			item.title=MeFragment.this.p().getResources().getString(R.string.title_sign);
			item.intent=new Intent(MeFragment.this.p(),Activity_Sign.class);
			// The badge shows only when the stored flag is exactly 1, and checkinPending records
			// that the sign row started with it.
			if(checkinFlag==1){
				item.showNew=true;
				checkinPending=true;
			}else{
				item.showNew = false;
			}
			item.a(new SignClickListener2(this, item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.visitor;
			item.type=4;
			item.title=MeFragment.this.p().getResources().getString(R.string.title_visitor);
			item.intent=new Intent(MeFragment.this.p(), Activity_Visitor.class);
			if(visitorNum>0){
				item.showNew = true;
			}else{
				item.showNew = false;
			}
			item.a(new VisitorClickListener(this, item));
			items.add(item);
			
			item=new MeListItem(mainListCard, this);
			item.iconRes=R.drawable.feed;
			item.type=5;
			item.title=MeFragment.this.p().getResources().getString(R.string.title_feedback);
			item.intent=new Intent(MeFragment.this.p(), Activity_FeedBack.class);
			if(feedbackNum>0){
				item.showNew = true;
			}else{
				item.showNew = false;
			}
			item.a(new FeedbackClickListener(this, item));
			items.add(item);
			return items;
		}

		@Override
		public View a(int i, c card, View view,
				ViewGroup viewGroup) {
			ImageView icon = (ImageView) view.findViewById(R.id.me_icon);
			TextView title = (TextView) view.findViewById(R.id.me_title);
			MeListItem meListItem = (MeListItem) card;
			icon.setImageDrawable(MeFragment.this.p().getResources()
					.getDrawable(meListItem.iconRes));
			title.setText(meListItem.title);
			view.setBackgroundResource(R.drawable.card_selector);
			// Only types 1 and 5 touch the dividers. Other rows keep whatever item_me sets.
			if(meListItem.type==5){
				ImageView divider=(ImageView) view.findViewById(R.id.me_divider);
				divider.setVisibility(View.GONE);
			}
			if(meListItem.type==1){
				ImageView divider_top=(ImageView)view.findViewById(R.id.me_divider_top);
				divider_top.setVisibility(View.VISIBLE);
			}
			ImageView noticeNew=(ImageView) view.findViewById(R.id.me_new);
			if(meListItem.showNew){
				noticeNew.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE keeps the badge's space, so row titles line up whether or not a badge
				// shows.
				noticeNew.setVisibility(View.INVISIBLE);
			}
			return view;
		}

		@Override
		public int d() {
			return R.layout.item_me;
		}
	}
	
	public class MeHeaderCard extends it.gmariotti.cardslib.library.a.o {

		public MeHeaderCard(Context context) {
			super(context, R.layout.cardheader_me);
			Log.d(DisplayConfig.logTag, "header constructor");
		}

		@Override
		public void a(ViewGroup root, View view) {	
			Log.d(DisplayConfig.logTag, "in inner");
			if (view != null) {
				Log.d(DisplayConfig.logTag, "header inner");
				CircleImageView avatar = (CircleImageView) view.findViewById(R.id.me_avatar);
				// Avatar URL comes from prefs. It is an empty string when absent.
				d_2.a().a(prefs.getString("avatar", ""), avatar, DisplayConfig.avatarOptions(0));
				Log.d(DisplayConfig.logTag, "tab_me_avatar_=="+prefs.getString("avatar", ""));
				avatar.setOnClickListener(new AvatarClickListener());
				TextView title = (TextView) view.findViewById(R.id.me_username);
				title.setText(prefs.getString("username", ""));
				ImageView isVip = (ImageView) view.findViewById(R.id.avatar_vip);
				// Only the string "1" shows the vip icon. A missing key defaults to "0", and any
				// other value hides it.
				if (prefs.getString("is_vip", "0").equals("1")) {
					isVip.setVisibility(View.VISIBLE);
				} else {
					isVip.setVisibility(View.GONE);
				}
			}else{
				Log.d(DisplayConfig.logTag, "view is null");
			}
		}
		
		class AvatarClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				com.umeng.a.b_2.c(MeFragment.this.p(), "MeTab_Mypage");
				Intent noticeIntent = new Intent(MeFragment.this.p(), Activity_User_Information.class);
				noticeIntent.putExtra("uid", prefs.getString("uid", ""));
				noticeIntent.putExtra("username", prefs.getString("username", ""));
				MeFragment.this.p().startActivity(noticeIntent);
				MeFragment.this.p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			}
			
		}

	}
	class CarePeopleClickListener implements it.gmariotti.cardslib.library.prototypes.b_2.d{

		private final MeListCard owner;

		private final MeListItem item;



		public CarePeopleClickListener(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void a(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.b_2.c card) {
			startActivity(item.intent);
			com.umeng.a.b_2.c(p(), "MeTab_CarePeople");
			p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);			
			// Only the in-memory flag is cleared. The stored count in prefs is untouched, so a
			// rebuilt list shows the badge again.
			if (item.showNew) {
				item.showNew = false;
				// 刷新
				owner.M().a(mainListCard);
			}
		}
			
	}
	class GetPointClickListener implements it.gmariotti.cardslib.library.prototypes.b_2.d{

		private final MeListItem item;
		
		public GetPointClickListener(MeListItem item){
			this.item=item;
		}
		
		@Override
		public void a(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.b_2.c card) {
			startActivity(item.intent);
			com.umeng.a.b_2.c(p(), "MeTab_Getpoint");
			p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
		}
	}
	
	class SignClickListener2 implements it.gmariotti.cardslib.library.prototypes.b_2.d{
        
		private final MeListCard owner;

		private final  MeListItem item;

		

		public SignClickListener2(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void a(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.b_2.c card) {
			com.umeng.a.b_2.c(p(), "MeTab_Sign");
			startActivityForResult(item.intent,requestCode);
			p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			// signClicked is set only when the badge was showing. The prefs write below runs on
			// every click.
			if (item.showNew) {
				item.showNew = false;
				signClicked=true;
				owner.M().a(mainListCard);
			}
			 // commit() writes synchronously, so the click handler waits until the value is
			 // stored.
			 prefs.edit().putBoolean(PrefKeys.SIGNNEW_VISIBLE_KEY, false).commit();
		}
		
	}
	class VisitorClickListener implements it.gmariotti.cardslib.library.prototypes.b_2.d{

		private final MeListCard owner;

		private final MeListItem item;

		public VisitorClickListener(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void a(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.b_2.c card) {
			com.umeng.a.b_2.c(p(), "MeTab_Visitor");
			startActivityForResult(item.intent,requestCode);
			p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);			
			if(item.showNew){
				item.showNew=false;
				owner.M().a(mainListCard);
			}
		}
	}
	class FeedbackClickListener implements it.gmariotti.cardslib.library.prototypes.b_2.d{
		
		private final MeListCard owner;

		private final MeListItem item;

		public FeedbackClickListener(MeListCard owner, MeListItem item){
			this.owner=owner;
			this.item=item;
		}
		
		@Override
		public void a(LinearListView parent, View view, int position,
				it.gmariotti.cardslib.library.prototypes.b_2.c card) {
			com.umeng.a.b_2.c(p(), "MeTab_Feedback");
			startActivityForResult(item.intent,requestCode);
			p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			if (item.showNew) {
				item.showNew = false;
				// 刷新
				owner.M().a(mainListCard);
			}
        }
		
	}
	
	/**
	 * Single row reusing the item_me layout. Its badge rereads has_notice and has_update from
	 * prefs on each bind rather than using the cached fields.
	 */
	class MeMoreCard extends it.gmariotti.cardslib.library.a.b_2{

		Context context;
		
		public MeMoreCard(Context context){
			super(context,R.layout.item_me);
			this.context=context;
			initCard();
		}
		
		private void initCard(){
			a(MeFragment.this.p().getResources().getDrawable(R.drawable.card_selector));
			a(new MoreCardClickListener());
		}
		
		@Override
		public void a(ViewGroup parent, View view) {
			super.a(parent, view);
			ImageView icon = (ImageView) view.findViewById(R.id.me_icon);
			TextView title = (TextView) view.findViewById(R.id.me_title);
			icon.setImageDrawable(MeFragment.this.p().getResources().getDrawable(R.drawable.more_me));
			String us=MeFragment.this.p().getResources().getString(R.string.title_more);
			title.setText(us);
			int hasNotice=prefs.getInt("has_notice", 0);
			int hasUpdate=prefs.getInt("has_update", 0);
			ImageView noticeNew=(ImageView) view.findViewById(R.id.me_new);
			// Either flag at exactly 1 shows the badge. Missing keys read as 0 and hide it.
			if(hasNotice==1||hasUpdate==1){
				Log.d(DisplayConfig.logTag, "more_card_hasnotice");
				noticeNew.setVisibility(View.VISIBLE);
			}else{
				Log.d(DisplayConfig.logTag, "more_card_not hasnotice");
				noticeNew.setVisibility(View.INVISIBLE);
			}
			ImageView divider=(ImageView)view.findViewById(R.id.me_divider);
			divider.setVisibility(View.GONE);
		}
		
		class MoreCardClickListener implements it.gmariotti.cardslib.library.a.b_2.a_2{

			@Override
			public void onClick(it.gmariotti.cardslib.library.a.b_2 arg0, View arg1) {
				com.umeng.a.b_2.c(MeFragment.this.p(), "MeTab_More");
				// The context given to the constructor must be an android.support.v4.app.o, or the
				// cast below throws ClassCastException.
				Intent moreIntent=new Intent(MeFragment.this.p(),Activity_More.class);
				((android.support.v4.app.o)context).startActivityForResult(moreIntent, requestCode);
				MeFragment.this.p().overridePendingTransition(R.anim.slide_in_from_right,R.anim.fade_out);
			}
			
		}
		
	}
	
	@Override
	public void H() {
		super.H();
		// Same refresh call the row listeners use, applied to the more card so its badge is
		// evaluated again from prefs.
		moreCard.M().a(moreCard);
	}
	
	
}
