/*
 * Lets the user pick a target income on a seek bar and spend points to have it certified. The
 * stored income and point balance come from shared preferences. refreshViews maps the income to a
 * seek bar step and takes the point cost as calcPoints of the target minus calcPoints of the
 * current income. The confirm button opens a ConfirmDialogFragment, and its "type" tells
 * onPositiveClick whether to open the points screen or submit the chosen income on a background
 * AuthIncomeTask.
 */
package com.prisaria.love.activity;

import com.umeng.analytics.MobclickAgent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.CommonUtil;
import com.prisaria.love.util.ToastUtils;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

public class Activity_Auth_Income extends BaseActivity implements ConfirmDialogFragment.ConfirmDialogListener {
	TextView requiredText;
	TextView needPointText;
	private TextView currentIncomeText;
	SeekBar seekBar;
	int currentIncome;
	int requiredPoints;
	int targetIncome;
	private Button confirmButton;
	PullToRefreshLayout refreshLayout;
	SharedPreferences preferences;
	int msgLoaded = 1;
	int msgRefresh = 2;
	private String pageName = "activity_auth_income";
	int msgError = 3;
	
	Handler handler = new IncomeAuthHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_income);
		initViews();
		refreshViews();
	}
	
	private void initViews(){
		this.getActionBar().setTitle(this.getResources().getString(R.string.auth));
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.ptr_layout);
		uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh.from(this).allChildrenArePullable()
        .setup(refreshLayout);
		preferences = getSharedPreferences(DisplayConfig.accountTag, Context.MODE_PRIVATE);
		currentIncomeText = (TextView)findViewById(R.id.auth_current_income);
		seekBar = (SeekBar)findViewById(R.id.auth_seekbar);
		// Income is stored as a string. A missing or non-numeric value counts as 0, which
		// refreshViews shows as not yet certified.
		currentIncome = CommonUtil.parseIntOrDefault(preferences.getString("income", "0"), 0);
		
		requiredText = (TextView)findViewById(R.id.auth_num);
		needPointText = (TextView)findViewById(R.id.auth_need_point_current_point);
		
		seekBar.setOnSeekBarChangeListener(new IncomeSeekBarListener(this));
		confirmButton = (Button)findViewById(R.id.auth_confirm);
		confirmButton.setOnClickListener(new AuthConfirmClickListener());
	}
	
	/**
	 * Seek bar steps are 500 apart, with step 0 meaning 2000. A stored income of 5000 sets step 6,
	 * and (6+4)*500 gives back 5000; integer division rounds down, so 5200 also maps to step 6.
	 * With income 0 the bar keeps its current step. The displayed cost is clamped to 0 when the
	 * target is not above the current income.
	 */
	final void refreshViews(){
		if(currentIncome == 0){
			currentIncomeText.setText(this.getResources().getString(R.string.currnet_not_auth_yet));
		}
		else{
			currentIncomeText.setText(getResources().getString(R.string.current_auth)+currentIncome);
			seekBar.setProgress(currentIncome/500 - 4);			
		}
		
		targetIncome = (seekBar.getProgress()+4)*500;
		requiredPoints = calcPoints(targetIncome) - calcPoints(currentIncome);
		requiredText.setText("¥"+targetIncome);
		needPointText.setText(String.format(getResources().getString(R.string.neet_how_much_point),(requiredPoints>0?requiredPoints:0),(preferences.getString("point", "0"))));
	}
	
	/**
	 * Income is split into bands of 3000, and each full band i adds 15*i points. For 7000, bands 1
	 * and 2 add 15 and 30, then the remaining 1000 adds 3*(1000*0.005)=15, giving 60. An income of
	 * 0 gives 0, and 6000 gives 15 plus 2*(3000*0.005)=30, which is 45.
	 */
	int calcPoints(int income){
		int i = 1;
		double point = 0.;
		while(income-i*3000 > 0){
			point += 15*i;
			i++;
		}
		// the last, partial band of 3000 is weighted by its band number
		point += i*((income - (i-1)*3000)*0.005);
		return (int)Math.floor(point);
	}
	
	/**
	 * Shows the spinner and runs AuthIncomeTask on a new thread with the chosen income.
	 */
	private void submitAuth(int income){
		refreshLayout.setRefreshing(true);
		new Thread(new AuthIncomeTask(this,income)).start();
	}

	@Override
	public void onPositiveClick(Bundle bundle) {
		// Dispatches on the "type" that the click listener put in the dialog arguments. A point
		// shortfall opens Activity_Get_Point; a confirmed change submits targetIncome as it stands
		// when the dialog is accepted.
		String tag = bundle.getString("type");
		if(tag.equals("auth_point_not_enough_dialog")){
			Intent intent = new Intent(this,Activity_Get_Point.class);
    		startActivity(intent);
    		this.overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
		}
		else if(tag.equals("auth_confirm_auth_dialog")){
			submitAuth(targetIncome);
		}
	}

	@Override
	public void onNegativeClick(Bundle bundle) {
		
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

	class AuthConfirmClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// A raise is checked against the point balance, parsed from preferences with a default
			// of 0. The comparison with requiredPoints chooses between a shortfall dialog and a
			// confirm dialog. A lower target skips the point check and only asks for confirmation,
			// using the same confirm type so onPositiveClick submits it too. An unchanged income
			// is refused with a toast.
			if(targetIncome > currentIncome){
				if(CommonUtil.parseIntOrDefault(preferences.getString("point", "0"), 0) < requiredPoints){
					Bundle bundle = new Bundle();
		            bundle.putString("title", getResources().getString(R.string.tip));
		            bundle.putString("message", String.format(getResources().getString(R.string.auth_point_is_sufficient),requiredPoints,preferences.getString("point", "0")));
		            bundle.putString("positive", getResources().getString(R.string.goto_get_point));
		            bundle.putString("negative", getResources().getString(R.string.give_up_auth));
		            bundle.putString("type", "auth_point_not_enough_dialog");
		            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		            confirmDialogFragment.setArguments(bundle);
		            confirmDialogFragment.show(getSupportFragmentManager(), "auth_point_not_enough_dialog");
				}
				else{
					Bundle bundle = new Bundle();
		            bundle.putString("title", getResources().getString(R.string.tip));
		            bundle.putString("message", String.format(getResources().getString(R.string.auth_confirm_notice),requiredPoints,preferences.getString("point", "0")));
		            bundle.putString("positive", getResources().getString(R.string.auth_confirm));
		            bundle.putString("negative", getResources().getString(R.string.give_up_auth));
		            bundle.putString("type", "auth_confirm_auth_dialog");
		            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
		            confirmDialogFragment.setArguments(bundle);
		            confirmDialogFragment.show(getSupportFragmentManager(), "auth_confirm_auth_dialog");
				}
			}
			else if(targetIncome < currentIncome){
				Bundle bundle = new Bundle();
	            bundle.putString("title", getResources().getString(R.string.tip));
	            bundle.putString("message", String.format(getResources().getString(R.string.auth_back_notice),targetIncome));
	            bundle.putString("positive", getResources().getString(R.string.auth_confirm));
	            bundle.putString("negative", getResources().getString(R.string.give_up_auth));
	            bundle.putString("type", "auth_confirm_auth_dialog");
	            ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
	            confirmDialogFragment.setArguments(bundle);
	            confirmDialogFragment.show(getSupportFragmentManager(), "auth_confirm_auth_dialog");
			}
			else{
				ToastUtils.show(Activity_Auth_Income.this,getResources().getString(R.string.auth_income_should_not_equel_current_income));
			}
		}
	}
}
