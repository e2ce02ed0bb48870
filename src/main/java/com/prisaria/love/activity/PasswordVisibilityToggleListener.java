/*
 * Switches the login password field between masked and plain text, keeping passwordMasked in step
 * with the input type.
 */
package com.prisaria.love.activity;

import android.text.InputType;
import android.view.View;

/**
 * 设置密码明文显示事件。
 * 用户点击显示密码的图标时改变输入框状态
 */
class PasswordVisibilityToggleListener implements View.OnClickListener {

	final Activity_Login loginActivity;
	PasswordVisibilityToggleListener(Activity_Login loginActivity){
		this.loginActivity = loginActivity;
	}
	
	@Override
	public void onClick(View v) {
		// passwordMasked being true means the text is hidden now, so this branch reveals it.
		if(loginActivity.passwordMasked){
			loginActivity.passwordMasked = false;
			loginActivity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			// The cursor is placed after the last character, so for "abc" the selection becomes 3.
			loginActivity.passwordField.setSelection(loginActivity.passwordField.getText().length());
		}else{
			loginActivity.passwordMasked = true;
			loginActivity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			loginActivity.passwordField.setSelection(loginActivity.passwordField.getText().length());
		}
	}

}
