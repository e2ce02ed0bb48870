/*
 * Shows a browse screen for users who have not logged in: a ViewPager with a sliding tab strip
 * holding two pages, a question list and a people list. Each page gets the argument "look_around".
 * The login menu item and the confirm dialog's positive button both open the login screen.
 */
package com.prisaria.love.activity;

import com.prisaria.love.ScreenManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.view.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

/**
 * 随便看看页面
 */
public class Activity_Look_Around extends BaseActivity implements ConfirmDialogFragment.ConfirmDialogListener{

	private ViewPager pager;

	private TextView titleText;

	private TextView hintText;

	private ImageView iconImage;

	private TabPagerAdapter pagerAdapter;

	private int selectedTab = 0;

	/**
	 * Both the page count and the page titles come from this array, so its length decides how many
	 * pages the pager shows.
	 */
	private String[] tabTitles = {"热门QA", "推荐的Ta"};

	private PagerSlidingTabStrip tabStrip;

	private DisplayMetrics displayMetrics;

	private int firstIndex = 0;

	private int secondIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_qa);

		initTabStrip();
	}

	private void initTabStrip() {
		getActionBar().setTitle(getResources().getString(R.string.Look_Around));

		// Kept for converting the tab strip sizes from dp and sp to pixels.
		displayMetrics = getResources().getDisplayMetrics();
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		// The adapter must be set before the strip is bound to the pager.
		pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		tabStrip.setViewPager(pager);

		styleTabStrip();
	}

	private void styleTabStrip() {
		tabStrip.setShouldExpand(true);
		tabStrip.setDividerColor(Color.TRANSPARENT);
		// Sizes are converted to pixels for the screen density, e.g. at density 2.0 the 3dp
		// indicator becomes 6 px; the int cast truncates any fraction.
		tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, displayMetrics));
		tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, displayMetrics));
		tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, displayMetrics));
		//设置下划线颜色
		tabStrip.setIndicatorColor(getResources().getColor(R.color.main));
		tabStrip.setSelectedTextColor(getResources().getColor(R.color.main));
		// 0 passes no background resource for the tabs.
		tabStrip.setTabBackground(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the login menu and returns true so the menu is shown.
		getMenuInflater().inflate(R.menu.menu_login, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		// Opens login, pops this screen from the stack, plays the slide animation and logs the
		// "LookAround_Login" event; any other item goes to the superclass.
		if (item.getItemId() == R.id.menu_login_login) {
			Intent intent = new Intent(this, Activity_Login.class);
			startActivity(intent);
			ScreenManager.getInstance().popActivity(this);
			overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
            MobclickAgent.onEvent(this, "LookAround_Login");
            handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**登录Dialog确定**/
    @Override
    public void onPositiveClick(Bundle params) {
        // Ignores params and always opens the login screen.
        Intent intent = new Intent(Activity_Look_Around.this, Activity_Login.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onNegativeClick(Bundle params) {}

    @Override
	public void onBackPressed() {
		// After the default back handling, this screen is popped from the stack and slides out to
		// the right.
		super.onBackPressed();
		ScreenManager.getInstance().popActivity(this);
		overridePendingTransition(0, R.anim.slide_out_to_right);
	}

    /**友盟分析专用显示名称**/
    private String pageTag = "activity_look_around";

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session tracking are paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(this.pageTag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.pageTag);
        MobclickAgent.onPause(this);
    }

    /** ViewPager适配器 **/
	class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		public TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
            Fragment fragment;
            // Position 0 builds a QuestionListFragment; every other position builds a
            // PeopleListFragment. Both get "arg" = "look_around".
            if(0 == position) {
                fragment = new QuestionListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg", "look_around");
                fragment.setArguments(bundle);
            } else {
                fragment = new PeopleListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("arg", "look_around");
                fragment.setArguments(bundle);
            }
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the two titles, e.g. position 3 gives 3 % 2 = 1,
			// "推荐的Ta".
			return tabTitles[position % tabTitles.length];
		}

		@Override
		public int getCount() {
			// Two, the length of tabTitles.
			return tabTitles.length;
		}

	}

}
