/*
 * Shows two question lists in a ViewPager under a PagerSlidingTabStrip. onCreateView inflates the
 * layout, resets the static fragments list, wires the adapter, pager and strip, and then styles
 * the strip. The adapter creates each page lazily as a QuestionListFragment whose "arg" picks the
 * list to show, and appends every page it creates to fragments. Both the page count and the tab
 * titles come from titles.
 */
package com.prisaria.love.activity;

import android.support.annotation.Nullable;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class QaTabFragment extends Fragment {

    private View rootView;
    public ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private TabPagerAdapter adapter;
    private DisplayMetrics dm;
    private SharedPreferences preferences;

    /**
     * getCount and getPageTitle both read this array, so its length is the number of pages, and
     * its order is the tab order.
     */
    private String[] titles = {"我的关心", "QA广场"};
    private android.support.v4.content.LocalBroadcastManager broadcastManager;

    /**
     * Static, so all instances share it. onCreateView empties it, and getItem appends pages in the
     * order they are created, not in position order.
     */
    public static ArrayList<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_user_information, container, false);

        // Resetting the list before the adapter is attached means it holds only pages created for
        // this view.
        fragments = new ArrayList<Fragment>();

        preferences = getActivity().getSharedPreferences(DisplayConfig.accountTag, getActivity().MODE_PRIVATE);
        dm = getActivity().getResources().getDisplayMetrics();
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);

        // The child fragment manager nests the pages inside this fragment, so they follow its
        // lifecycle rather than the activity's.
        adapter = new TabPagerAdapter(getChildFragmentManager());

        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);
        // A limit of 3 is larger than the two pages, so switching tabs never destroys the other
        // page's view.
        pager.setOffscreenPageLimit(3);

        setupTabStrip();

        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * PagerTabStrip的一些属性通过代码来设置
     */
    private void setupTabStrip() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted from dp/sp to pixels and truncated by the cast. At density 3.0 this
        // gives a 3px underline, a 9px indicator and 51px text when the font scale is 1.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, dm));
        tabStrip.setIndicatorColor(getActivity().getResources().getColor(R.color.main));
        tabStrip.setSelectedTextColor(getActivity().getResources().getColor(R.color.main));
        tabStrip.setTabBackground(0);

    }


    class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the child manager has no fragment yet for the
         * position, so a restored page is not added to fragments again.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (position == 0) {
                fragment = new QuestionListFragment();
                Bundle bundle = new Bundle();
                // "QA" selects the first tab's list and "discover" selects the second's.
                // QuestionListFragment reads the value from its arguments.
                bundle.putString("arg", "QA");
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (position == 1) {
                fragment = new QuestionListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg", "discover");
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                fragment = new PeopleListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg", "care_me");
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position within the array; positions 0 and 1 map straight to
            // the two titles.
            return titles[position % titles.length];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(DisplayConfig.logTag, "qa resume");
    }
}
