/*
 * Builds the search tab as three cards: a list card with living-place and hometown rows, a list
 * card with university and high-school rows, and a single industry card. Each row is a SearchItem
 * that carries its own Intent, request code and type string, which SearchItemClickListener reads
 * when the row is tapped. A tap on the industry card goes through IndustryCardClickListener
 * instead. Both listeners start activities from the parent fragment, so results reach the parent's
 * onActivityResult and not this fragment's. The cards are built in onActivityCreated because they
 * need getActivity() and views that are already attached.
 */
package com.prisaria.love.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 发现-搜索tab下的fragment-DiscoverSearchFragment
 * 
 *
 */
public class DiscoverSearchFragment extends Fragment {

	private LocationSearchCard placeCard;
	private SchoolSearchCard schoolCard;
	private IndustryCard industryCard;

	/**
	 * 请求码
	 */
	private final int highSchoolRequestCode = 111;
	private final int juniorSchoolRequestCode = 112;
	/**
	 * universityRequestCode, highSchoolRequestCode, locationRequestCode and hometownRequestCode
	 * are copied into SearchItem.requestCode and passed to startActivityForResult by
	 * SearchItemClickListener. setupChildView also compares them to find the last row of each
	 * card.
	 */
	private final int universityRequestCode = 113;
	private final int locationRequestCode = 114;
	private final int hometownRequestCode = 115;
	/**
	 * 行业搜索的请求码
	 */
	static final int industryRequestCode = 116;

	/**
	 * Only inflates the layout. Passing false for attach leaves adding the view to the container
	 * to the fragment manager.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_discover_search,
				container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 搜索的分类：生活所在地+家乡
		placeCard = new LocationSearchCard(getActivity());
		// init() builds the card's children through initChildren, which passes placeCard as the
		// enclosing CardWithList of each SearchItem. The field assignment above must therefore
		// come before this call.
		placeCard.init();
		// Card views are looked up through getActivity(), not through the view returned by onCreateView.
		// They must be reachable from getActivity() by the time onActivityCreated runs.
		CardView cardView1 = (CardView) getActivity().findViewById(
				R.id.search_place);
		cardView1.setCard(placeCard);

		// 学校：大学+高中
		schoolCard = new SchoolSearchCard(getActivity());
		schoolCard.init();
		CardView cardView2 = (CardView) getActivity().findViewById(
				R.id.search_school);
		cardView2.setCard(schoolCard);

		// 行业
		industryCard = new IndustryCard(getActivity());
		industryCard.setupCard();
		CardView cardView3 = (CardView) getActivity().findViewById(
				R.id.search_industry);
		cardView3.setCard(industryCard);
	}

	/**
	 * 测试
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs the result. The search rows and the industry card start their activities
		// through getParentFragment(), so their results are handled in
		// HomeTabFragment.onActivityResult.
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(DisplayConfig.logTag, "search on activity result"
				+ "requestCode=" + requestCode + "resultCode=" + resultCode);
	}

	/**
	 * 行业列表
	 * 
	 *
	 */
	class IndustryCard extends Card {

		private Context context;
		// 供外部监听器访问所在的fragment
		final DiscoverSearchFragment outer = DiscoverSearchFragment.this;

		public IndustryCard(Context context) {
			// R.layout.item_me is the same row layout the list cards use for their children, so
			// the same ids (me_icon, me_title, me_divider) are filled in setupInnerViewElements.
			super(context, R.layout.item_me);
			this.context = context;
			setupCard();
		}

		private void setupCard() {
			this.setBackgroundResource(DiscoverSearchFragment.this.getActivity().getResources()
					.getDrawable(R.drawable.card_selector));
			// The listener keeps this card and reaches the fragment through its outer field when
			// it starts the industry picker.
			IndustryCardClickListener industryCardClickListener = new IndustryCardClickListener(this);

			this.setOnClickListener(industryCardClickListener);

		}

		@Override
		public void setupInnerViewElements(ViewGroup parent, View view) {
			super.setupInnerViewElements(parent, view);

			// Runs when the card's inner view is bound. The icon and title are fixed for this card
			// and do not depend on any data.
			ImageView image = (ImageView) view.findViewById(R.id.me_icon);
			image.setImageDrawable(DiscoverSearchFragment.this.getActivity().getResources()
					.getDrawable(R.drawable.industry));

			TextView title = (TextView) view.findViewById(R.id.me_title);
			title.setText(DiscoverSearchFragment.this.getActivity().getResources().getString(
					R.string.discover_search_industry));

			ImageView divider = (ImageView) view.findViewById(R.id.me_divider);
			// The divider is hidden because this card shows a single row.
			divider.setVisibility(View.GONE);

		}
	}

	/**
	 * 定义每个类型的搜索侧滑菜单
	 * 
	 *
	 */
	class SearchItem extends CardWithList.DefaultListObject {

		/**
		 * titleText and iconRes are filled in by the owning card's initChildren after construction
		 * and are read back in setupChildView.
		 */
		private String titleText;// 标题
		private int iconRes;
		Intent intent;// 点击后映射的界面跳转
		int requestCode;// 点击后项跳转到界面的请求码
		String type;// 每种类型
		// 供外部监听器访问所在的fragment
		final DiscoverSearchFragment outer = DiscoverSearchFragment.this;

		public SearchItem(CardWithList parent, Card card) {
			// The qualified parent.super(card) call is required because DefaultListObject is an
			// inner, non-static class of CardWithList and needs an enclosing CardWithList
			// instance.
			parent.super(card);
			// The listener is attached before intent, type and requestCode are assigned. This
			// works because the listener reads those fields only when the row is clicked.
			setupClick();
		}

		private void setupClick() {
			CardWithList.OnItemClickListener searchItemClickListener = new SearchItemClickListener(this);
			this.setOnItemClickListener(searchItemClickListener);
		}
	}

	/**
	 * 生活地和家乡合并的搜索
	 * 
	 *
	 */
	private class LocationSearchCard extends CardWithList {

		private Context context;

		public LocationSearchCard(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected CardHeader initCardHeader() {
			// Returning null leaves the card without a header, so only the two rows are shown.
			return null;
		}

		@Override
		protected void initCard() {

		}

		@Override
		protected List<CardWithList.ListObject> initChildren() {
			// Builds the two rows in display order. Both rows open Activity_Select_Province and
			// differ only in type, request code, title and icon.
			List<CardWithList.ListObject> list = new ArrayList<CardWithList.ListObject>();
			SearchItem location = new SearchItem(placeCard, this);

			location.type = "location";
			location.intent = new Intent(getActivity(),
					Activity_Select_Province.class);
			location.requestCode = locationRequestCode;
			location.titleText = getActivity().getResources().getString(
					R.string.discover_search_location);
			location.iconRes = R.drawable.search_living;

			list.add(location);

			SearchItem hometown = new SearchItem(placeCard, this);
			hometown.type = "home";
			hometown.intent = new Intent(getActivity(),
					Activity_Select_Province.class);
			hometown.requestCode = hometownRequestCode;
			hometown.titleText = getActivity().getResources().getString(
					R.string.discover_search_hometown);
			hometown.iconRes = R.drawable.search_hometown;

			list.add(hometown);

			return list;
		}

		@Override
		public View setupChildView(int position, CardWithList.ListObject list, View view, ViewGroup parent) {
			// The cast holds because initChildren adds only SearchItem objects.
			SearchItem item = (SearchItem) list;

			ImageView image = (ImageView) view.findViewById(R.id.me_icon);
			image.setImageDrawable(getActivity().getResources().getDrawable(
					item.iconRes));

			TextView title = (TextView) view.findViewById(R.id.me_title);
			title.setText(item.titleText);

			ImageView divider = (ImageView) view.findViewById(R.id.me_divider);
			// hometown is the second and last row, so only that row hides its divider.
			if (item.requestCode == hometownRequestCode) {
				divider.setVisibility(View.GONE);
			}
			view.setBackgroundResource(R.drawable.card_selector);

			return view;
		}

		/**
		 * 这个是每个item新布局
		 */
		@Override
		public int getChildLayoutId() {
			return R.layout.item_me;
		}

	}

	/**
	 * 学校部分搜索：搜大学和高中
	 * 
	 *
	 */
	private class SchoolSearchCard extends CardWithList {

		private Context context;

		public SchoolSearchCard(Context context) {
			super(context);
			this.context = context;
		}

		@Override
		protected CardHeader initCardHeader() {
			return null;
		}

		@Override
		protected void initCard() {

		}

		@Override
		protected List<CardWithList.ListObject> initChildren() {
			// University comes first and high school second, which is why setupChildView hides the
			// divider on the high-school row.
			List<CardWithList.ListObject> list = new ArrayList<CardWithList.ListObject>();

			SearchItem university = new SearchItem(placeCard, this);
			university.type = "university";
			university.intent = new Intent(getActivity(),
					Activity_Select_Province.class);
			university.requestCode = universityRequestCode;
			university.titleText = getActivity().getResources().getString(
					R.string.discover_search_university);
			university.iconRes = R.drawable.search_college;

			list.add(university);

			SearchItem juniorSchool = new SearchItem(placeCard, this);
			// This row carries type "highschool" and highSchoolRequestCode (111), so a click on it
			// logs the Search_Highschool event.
			juniorSchool.type = "highschool";
			juniorSchool.intent = new Intent(getActivity(),
					Activity_Select_Province.class);
			juniorSchool.requestCode = highSchoolRequestCode;
			juniorSchool.titleText = getActivity().getResources().getString(
					R.string.discover_search_highschool);
			juniorSchool.iconRes = R.drawable.search_high_school;

			list.add(juniorSchool);

			return list;
		}

		@Override
		public View setupChildView(int position, CardWithList.ListObject list, View view, ViewGroup parent) {
			SearchItem item = (SearchItem) list;

			// 这里绑定具体的数据
			ImageView image = (ImageView) view.findViewById(R.id.me_icon);
			image.setImageDrawable(getActivity().getResources().getDrawable(
					item.iconRes));

			TextView title = (TextView) view.findViewById(R.id.me_title);
			title.setText(item.titleText);

			ImageView divider = (ImageView) view.findViewById(R.id.me_divider);
			// The high-school row is the last row of this card, so only it hides the divider.
			if (item.requestCode == highSchoolRequestCode) {
				divider.setVisibility(View.GONE);
			}
			view.setBackgroundResource(R.drawable.card_selector);

			return view;
		}

		/**
		 * 这个是每个item新布局
		 */
		@Override
		public int getChildLayoutId() {
			return R.layout.item_me;
		}

	}

}
