/*
 * Edits a free-text introduction or desire, chosen by the "from" extra, with a 140-character limit
 * and a live counter. The starting text comes from the "content" extra. Confirming a non-blank
 * text returns it trimmed as an OK result, with "from" echoed back, and then leaves the screen.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;
import com.prisaria.love.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class Activity_Edit_Introduction_Desire  extends BaseActivity
{
	private EditText editText;
	TextView countText;
	/**
	 * Only "introduction" selects the introduction texts, and any other value is treated as
	 * desire. The value is echoed in the result so the caller knows which field was edited.
	 */
	private String from;
	private String pageName="activity_edit_introduction_desire";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_introduction_desire);
		this.initView();
	}
	
	private void initView()
	{
		this.from =this.getIntent().getStringExtra("from");
		this.editText=(EditText) this.findViewById(R.id.edit_content);
		//设置输入框的提示语
		if(this.from.equals("introduction"))
		{
			this.getActionBar().setTitle(getResources().getString(R.string.title_introduction));
			this.editText.setHint(getResources().getString(R.string.hint_introduction));
		}
		else
		{
			this.getActionBar().setTitle(getResources().getString(R.string.title_desire));
			this.editText.setHint(getResources().getString(R.string.hint_desire));
		}
		//设置计数的TextView
		this.countText=(TextView) this.findViewById(R.id.textnum);
		//设置初始的信息
		this.editText.setText(this.getIntent().getStringExtra("content"));
		// The cursor goes to the end of the prefilled text. The counter shows length/140, so 25
		// characters reads "25/140". The length filter is added after this, and it applies only to
		// later edits.
		this.editText.setSelection(this.editText.length());
		this.countText.setText(this.editText.length()+"/140");
		//设置输入框的最大输入数量
		InputFilter[] filters={new InputFilter.LengthFilter(140)};
		this.editText.setFilters(filters);
		//监听输入内容的变化
		this.editText.addTextChangedListener(new IntroductionCounterWatcher(this));
		//增加按键的监听
		this.editText.setOnKeyListener(new IntroductionEnterKeyListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit_introduction_desire, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId()==R.id.edit_confirm)
		{
			// Text made only of whitespace counts as empty: a toast is shown and the screen stays
			// open.
			if(this.editText.getText().toString().trim().equals(""))
			{
				ToastUtils.show(this, this.getResources().getString(R.string.edit_content_can_not_be_null));
			}
			else
			{
				//点击OK按钮
				//返回之前的编辑页面
				Intent intent=new Intent(this,Activity_User_Information.class);
				// The result reaches the activity that started this one for a result. The
				// component named in this intent does not route it.
				intent.putExtra("from",this.from);
				intent.putExtra("content", this.editText.getText().toString().trim());
				// The result is set before onBackPressed so it is in place when the activity
				// finishes.
				this.setResult(Activity.RESULT_OK, intent);
				this.onBackPressed();
			}
		}
		// Returns the superclass result even after the confirm item has been handled.
		return super.onOptionsItemSelected(item);
	}
	

	@Override
	protected void onResume()
	{
		super.onResume();
		// Umeng page start and end calls are paired in onResume and onPause under pageName.
		MobclickAgent.onPageStart(this.pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd(this.pageName);
		MobclickAgent.onPause(this);
	}
}
