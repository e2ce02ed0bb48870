/*
 * Hosts a three-tab ViewPager (hot QA, meeting, search) with a styled tab strip, and forwards
 * search picker results to the result screen. The starting tab and the tab strip's new tip come
 * from the account SharedPreferences. A one-shot "isMeet" flag opens the meeting tab and is then
 * cleared, and a NEED_MATCH_KEY value of 1 shows the tip. A local broadcast receiver, registered
 * in onCreateView and unregistered in onDestroy, hides the tip again. The pages are nested
 * fragments that start pickers through this fragment, so their results arrive in onActivityResult
 * here.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.PrefKeys;
import com.prisaria.love.view.PagerSlidingTabStrip;

/**
 * 
 * @Description: 首页的fragment——HomeTabFragment
 * 
 *
 */
public class HomeTabFragment extends Fragment {

	/**
	 * 用来标识请求的来源
	 */
	private final int tabRequestCode = 111;
	private final int meetRequestCode = 112;
	private final int searchRequestCode = 113;
	private final int unusedRequestCode = 114;
	private final int unusedRequestCode2 = 115;

	private View rootView;

	private ViewPager viewPager;

	/**
	 * Package-private because TabBroadcastReceiver reads this field to hide the new tip.
	 */
	PagerSlidingTabStrip tabStrip;
	private HomeTabPagerAdapter pagerAdapter;
	/**
	 * Set in onCreateView before setupTabStrip runs, because setupTabStrip needs it to convert dp
	 * and sp values to pixels.
	 */
	private DisplayMetrics displayMetrics;
	private SharedPreferences preferences;

    /**
     * The order must match the positions in HomeTabPagerAdapter.getItem: 0 is QaHotFragment, 1 is
     * MeetTaFragment, 2 is DiscoverSearchFragment.
     */
    private String[] tabTitles = new String[] { "QA热", "遇见Ta", "搜索" };

    private LocalBroadcastManager localBroadcastManager;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_user_information,
				container, false);
		displayMetrics = getActivity().getResources().getDisplayMetrics();


		ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter(
                PrefKeys.BROADCAST_CANCEL_NEED_MATCH);
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// The receiver calls tabStrip.hideNewTip(), so it must stay registered only while tabStrip
		// exists. onDestroy removes it.
		localBroadcastManager.registerReceiver(tabReceiver, intentFilter);

		// The child fragment manager makes the three pages nested fragments. This is what lets
		// them reach this fragment through getParentFragment().
		pager.setAdapter(new HomeTabPagerAdapter(getChildFragmentManager()));
		// A limit of 3 is at least the number of other pages, so none of the three pages is
		// destroyed when swiping between tabs.
		pager.setOffscreenPageLimit(3);

		tabStrip.setViewPager(pager);
		setupTabStrip();

		preferences = getActivity().getSharedPreferences(
				DisplayConfig.accountTag, getActivity().MODE_PRIVATE);
		// Only the value 1 calls tabStrip.showNewTip(). A missing key reads as 0.
		if (preferences.getInt(PrefKeys.NEED_MATCH_KEY, 0) == 1) {
			tabStrip.showNewTip();
		}

		/**
		 * 如果是有配对后跳转到遇见Tab下的，则将那个sharedPreference设为false即可
		 */
		if (preferences.getBoolean("isMeet", false)) {
			// commit() writes the cleared flag synchronously, so a later onCreateView opens tab 0
			// unless the flag is set again.
			preferences.edit().putBoolean("isMeet", false).commit();
			// Index 1 is MeetTaFragment in the adapter's getItem.
			pager.setCurrentItem(1);
		}else {
			pager.setCurrentItem(0);
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 设置导航条的样式
	 */
	private void setupTabStrip() {
		tabStrip.setShouldExpand(true);

		tabStrip.setDividerColor(android.graphics.Color.TRANSPARENT);
		// Converts dp to pixels, and the cast truncates. For example, at density 2.0 the underline
		// is 2 px and the indicator is 6 px, and the 17 sp text is 34 px at font scale 1.0.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));

		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));

		tabStrip.setIndicatorColor(getActivity().getResources().getColor(R.color.main));
		tabStrip.setSelectedTextColor(getActivity().getResources().getColor(
				R.color.main));
		tabStrip.setTabBackground(0);
	}

	/**
	 * 侧滑滑出界面返回处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Log.d(DisplayConfig.logTag,
                "tab " + "discover fragment on activity result " + "requestCode="
                        + requestCode + "resultCode=" + resultCode);

		// Only RESULT_OK is forwarded. Any other result, including a cancel, is only logged.
		if (resultCode == Activity.RESULT_OK) {
            // Reuses the picker's result Intent, so its extras are passed on and only the target
            // class and the "from" extra change.
            data.setClass(getActivity(), Activity_Discover_Search_Result.class);
            // Code 116 comes from IndustryCardClickListener and marks an industry search. Every
            // other code, such as 114 from the living-place row, is treated as a plain search.
            if (requestCode == DiscoverSearchFragment.industryRequestCode) {
                data.putExtra("from", "industry");
            }else {
                data.putExtra("from", "search");
            }
            startActivity(data);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_from_right, R.anim.fade_out);
		}
	}

	/**
	 * Pageviewer的适配器-HomeTabPagerAdapter
	 * 
	 *
	 */
	class HomeTabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public HomeTabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;


            // Positions past 2 return null. getCount() returns tabTitles.length, so only positions 0 to 2
            // are requested.
            if (position == 0) {
                fragment = new QaHotFragment();
            } else if (position == 1) {
                // The empty Bundle means MeetTaFragment's getArguments() is not null.
                Bundle bundle = new Bundle();
                fragment = new MeetTaFragment();
                fragment.setArguments(bundle);
            } else if (position == 2) {
                fragment = new DiscoverSearchFragment();
            }
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range. With three titles, position 4 would map to
			// index 1.
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		try {
			// Pairs with the registration in onCreateView. The catch covers a
			// localBroadcastManager that was never set because onCreateView did not run.
			localBroadcastManager.unregisterReceiver(tabReceiver);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 接收取消匹配的广播
	 */
	BroadcastReceiver tabReceiver = new TabBroadcastReceiver(this);


}
