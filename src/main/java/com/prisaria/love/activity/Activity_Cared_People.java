/*
 * Hosts two tabbed PeopleListFragment pages, created with the arguments "my_care" and "care_me".
 * CaredPagerAdapter records each page in the static fragments list, both when it first creates the
 * page and when the fragment manager restores it. Confirmation dialogs report back through
 * onPositiveClick, which looks up the matching page in that list to call uncareUser or removeFan.
 * The "from" intent extra picks the starting tab.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class Activity_Cared_People extends BaseActivity implements ConfirmDialogFragment.ConfirmDialogListener {
    public ViewPager pager;
    /**
     * Filled by page by the pager adapter and reset in initViews. onPositiveClick reads index 0
     * as "my_care" and 1 as "care_me".
     */
    public static ArrayList<Fragment> fragments;
    /**
     * Two titles, so getCount reports two pages and getItem is only asked for positions 0 and 1.
     */
    private String[] tabTitles = { "我的关心", "关心我的" };
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private CaredPagerAdapter pagerAdapter;
    private SharedPreferences preferences;
    private android.support.v4.content.LocalBroadcastManager fragmentManager;
    private String pageName = "activity_cared_people";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_information);
        initViews();

    }

    private void initViews() {

        getActionBar().setTitle(getResources().getString(R.string.cared_people));
        // One slot per page, since a pager opened on the fans page creates that page first.
        fragments = new ArrayList<Fragment>(java.util.Arrays.asList((Fragment) null, null));
        preferences = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
        displayMetrics = getResources().getDisplayMetrics();
        pager = (ViewPager) findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        pager.setAdapter(new CaredPagerAdapter(getSupportFragmentManager()));

        tabStrip.setViewPager(pager);
        // With only two pages, a limit of 2 creates and keeps both. Either slot in fragments can
        // then take a dialog result, whichever tab is showing.
        pager.setOffscreenPageLimit(2);

        styleTabs();

        // "care" and "fans" select the first and second tab. Any other or missing value leaves the
        // pager on its default first page.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("care")) {
            pager.setCurrentItem(0);
        } else if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("fans")) {
            pager.setCurrentItem(1);
        }
        // A positive count of new fans stored in preferences marks the tab strip with a new-item
        // tip.
        if (preferences.getInt(getResources().getString(R.string.pref_new_fans_num), 0) > 0) {
            tabStrip.showNewTip();
        }

    }

    class CaredPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        public CaredPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 or 1 would return null, which getCount rules out.
            Fragment fragment = null;
            if (position == 0) {
                fragment = new PeopleListFragment();
                Bundle args = new Bundle();
                args.putString("arg", "my_care");
                fragment.setArguments(args);
                fragments.set(position, fragment);
            } else if (position == 1) {
                fragment = new PeopleListFragment();
                Bundle args = new Bundle();
                args.putString("arg", "care_me");
                fragment.setArguments(args);
                fragments.set(position, fragment);
            }
            return fragment;
        }

        // A recreated screen gets its pages back from the fragment manager without getItem.
        @Override
        public Object instantiateItem(android.view.ViewGroup container, int position) {
            // super returns the fragment the manager already holds for this position, or a new one
            // from getItem, so the slot is filled either way.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position % tabTitles.length];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

    }

    private void styleTabs() {
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted from dp and sp to pixels for the current density; for example, the 3
        // dp indicator becomes 9 px at a density of 3.0.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.main));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.main));
        tabStrip.setTabBackground(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPositiveClick(Bundle arg) {
        // The "type" key picks the page: "unfollow_tip" acts on slot 0 and "remove_fans_tip" on
        // slot 1, passing the uid, username and num from the dialog arguments. If a slot is still
        // null, the resulting NullPointerException is caught and logged, and the dialog result is
        // dropped.
        String tag = arg.getString("type");

        if (tag.equals("unfollow_tip")) {
            try {
                PeopleListFragment fragment = (PeopleListFragment) fragments.get(0);
                fragment.uncareUser(arg.getString("uid"), arg.getString("username"), arg.getInt("num"));
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }

        } else if (tag.equals("remove_fans_tip")) {
            try {
                PeopleListFragment fragment = (PeopleListFragment) fragments.get(1);
                fragment.removeFan(arg.getString("uid"), arg.getString("username"), arg.getInt("num"));
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onNegativeClick(Bundle arg) {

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
