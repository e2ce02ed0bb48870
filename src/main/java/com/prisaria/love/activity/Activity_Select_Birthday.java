/*
 * Birthday selection screen. A date dialog is seeded from the year, month and day fields, and a
 * picked date is shown in the text field and kept in those fields. The confirm button is wired to
 * BirthdayConfirmClickListener with this activity.
 */
package com.prisaria.love.activity;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * 迎新页面
 */
public class Activity_Select_Birthday extends BaseActivity implements DatePickerFragment.DateSetListener{


	private Button confirmButton;
	EditText birthdayEdit;
	SharedPreferences prefs;
	private int year,month,day ;
	private String pageName = "activity_select_birthday";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_birthday);
		initViews();
	}

	private void initViews() {
		ActionBar actionBar = getActionBar(); 
		actionBar.setTitle(getResources().getString(R.string.select_birthday));
		prefs = getSharedPreferences(DisplayConfig.accountTag, MODE_PRIVATE);		
		birthdayEdit = (EditText) findViewById(R.id.select_birthday);
		confirmButton = (Button) findViewById(R.id.goto_launch);
		confirmButton.setOnClickListener(new BirthdayConfirmClickListener(this));
		// Seed for the dialog until the first pick replaces it.
		year = 1991;
		month = 1;
		day = 3;
	}

	/**
	 * Passes the current fields as bundle arguments, so after a pick the dialog reopens on the
	 * last chosen date. Its month is handed over one below the number shown.
	 */
	public void showDatePickerDialog(View v) {
		DatePickerFragment newFragment = new DatePickerFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("year", year);
		bundle.putInt("month", month);
		bundle.putInt("day", day);
		newFragment.setArguments(bundle);
		newFragment.show(getSupportFragmentManager(), "datePicker");
	}


	@Override
	public void onDatePicked(int year, int month, int day) {
		this.year = year;
		// The month is stored one below the value received, while the text keeps the received
		// value. For example, (2000, 12, 1) shows "2000-12-1" and stores month 11.
		this.month = month-1;
		this.day = day;
		birthdayEdit.setText(year + "-" + month + "-" + day);		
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
