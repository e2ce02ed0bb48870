/*
 * Sex selection screen. A tap on the male or female button stores "1" or "0" under "sex" in the
 * account preferences, then opens the birthday screen. When started without a "from" extra,
 * swipe-back is turned off and pressing back also opens the login screen.
 */
package com.prisaria.love.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 迎新页面
 */
public class Activity_Select_Sex extends BaseActivity {

	private Button maleButton;
	private Button femaleButton;
	private SharedPreferences prefs;
	private String pageName = "activity_select_sex";
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sex);
		initViews();
	}

	private void initViews() {
		ActionBar actionBar = getActionBar(); // 获得activity的ActionBar的引用
		actionBar.setTitle(getResources().getString(R.string.select_sex));
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);
		from = getIntent().getStringExtra("from");
		// A null from disables swipe-back, so only the back key leaves this screen, and that path
		// also starts Activity_Login.
		if (from == null) {
			getSwipeBackLayout().setEnabled(false);
		}
	}

	/**
	 * commit writes synchronously, so the value is saved before the next screen starts.
	 * Activity_Register reads this key and checks its female button only for "0". Any other view
	 * id stores nothing but still opens the birthday screen.
	 */
	public void select_sex(View v) {
		switch (v.getId()) {
		case R.id.select_sex_male:
			prefs.edit().putString("sex", "1").commit();
			break;
		case R.id.select_sex_female:
			prefs.edit().putString("sex", "0").commit();
			break;
		}
		Intent intent = new Intent(this, Activity_Select_Birthday.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
	}

	@Override
	public void onBackPressed() {
		// super runs first, then the login screen is started only in the no-"from" case.
		super.onBackPressed();
		if (from == null) {
			Intent intent = new Intent(this, Activity_Login.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_from_right,
					R.anim.fade_out);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
