/*
 * Hosts a three-page profile for the uid carried by the launching Intent, and gives each page
 * fragment that uid as its "uid" argument. The profile page is remembered in infoFragment when the
 * adapter creates it. The activity forwards the layout's onClick rows, confirmed dialogs, a new
 * name and a picked date to that fragment. Confirm-dialog results are told apart by their "type"
 * string. Some types call into the profile page and others open another screen. The report menu
 * appears only when the shown uid differs from the logged-in one.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.view.PagerSlidingTabStrip;

/**
 * 个人信息：资料、相册、问答三页，uid 由启动的 Intent 给出；资料页的对话框结果和行点击都交给资料页
 */
public class Activity_User_Information extends BaseActivity implements ConfirmDialogFragment.ConfirmDialogListener,
		EditNameDialogFragment.EditNameListener, DatePickerFragment.DateSetListener {

	/**
	 * The number of labels sets the page count, and each index gives that page's title.
	 */
	private String[] tabTitles = { "资料", "相册", "问答" };
	private ViewPager pager;
	private PagerSlidingTabStrip tabStrip;
	UserInfoFragment infoFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_information);
		String username = getIntent().getStringExtra("username");
		if (username != null) {
			getActionBar().setTitle(username);
		}
		pager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager.setAdapter(new InformationPagerAdapter(getSupportFragmentManager()));
		// With three pages, a limit of 2 keeps every page alive; from page 0, pages 1 and 2 both
		// lie within 2.
		pager.setOffscreenPageLimit(2);
		tabStrip.setViewPager(pager);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// Dip and sp sizes convert to pixels and are truncated; at density 3.0, 1dp gives 3 pixels
		// and 3dp gives 9.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));
		tabStrip.setIndicatorColor(getResources().getColor(R.color.main));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.main));
		tabStrip.setTabBackground(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Another user's profile can be reported.
		if (!getIntent().getStringExtra("uid").equals(getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE).getString("uid", ""))) {
			getMenuInflater().inflate(R.menu.ta_information_menu, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.information_report) {
			// Opens the profile page's dialog for the shown user; every other item falls through
			// to the base class.
			infoFragment.showRemoveFansDialog(infoFragment.user);
		}
		return super.onOptionsItemSelected(item);
	}

	class InformationPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		InformationPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Only page 0 is kept, because every forwarding method below targets the profile page.
			if (position == 0) {
				fragment = infoFragment = new UserInfoFragment();
			} else if (position == 1) {
				fragment = new UserPhotosFragment();
			} else {
				fragment = new UserQaFragment();
			}
			Bundle args = new Bundle();
			// Every page reads the same uid the activity was launched with.
			args.putString("uid", getIntent().getStringExtra("uid"));
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}
	}

	/** The clickable rows of the profile page name onClick in their layout. */
	public void onClick(View view) {
		infoFragment.onClick(view);
	}

	@Override
	public void onPositiveClick(Bundle data) {
		String type = data.getString("type");
		Intent intent = null;
		// The first three types act on the profile page and the last three only choose a screen to
		// open; an unknown type opens nothing.
		if ("follow_tip".equals(type)) {
			infoFragment.checkFollowPermission();
		} else if ("unfollow_tip".equals(type)) {
			infoFragment.unfollowUser(data.getString("uid"));
		} else if ("remove_fans_tip".equals(type)) {
			infoFragment.reportUser(data.getString("uid"));
		} else if ("care_people_limit_dialog".equals(type)) {
			intent = new Intent(this, Activity_WebPage.class);
			intent.putExtra("from", "vip");
		} else if ("point_not_enough_dialog".equals(type)) {
			intent = new Intent(this, Activity_Get_Point.class);
		} else if ("info_not_complete_dialog".equals(type)) {
			intent = new Intent(this, Activity_User_Information.class);
			// Opens the logged-in user's own profile.
			intent.putExtra("uid", getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE).getString("uid", ""));
		}
		if (intent != null) {
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		}
	}

	@Override
	public void onNegativeClick(Bundle data) {
	}

	@Override
	public void onNameConfirmed(String name) {
		infoFragment.updateUsername(name);
	}

	@Override
	public void onNameCancelled(String name) {
	}

	@Override
	public void onDatePicked(int year, int month, int day) {
		// Joins the parts without padding; for example, 1990, 5 and 3 give "1990-5-3".
		infoFragment.updateBirthday(year + "-" + month + "-" + day);
	}
}
