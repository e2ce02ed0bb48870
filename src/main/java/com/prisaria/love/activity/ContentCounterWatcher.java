/*
 * Keeps a live character counter for the publish editor, showing the current text length over the
 * 140 cap.
 */
package com.prisaria.love.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 计算输入的字符数
 */
class ContentCounterWatcher implements TextWatcher{

	final Activity_Tab_Publish activity;

	ContentCounterWatcher(final Activity_Tab_Publish activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
							  int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {
	}

	/**
	 * Only this callback acts; with twelve characters in the field after an edit, the label reads
	 * "12/140".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// 输入字符的计算
		activity.wordCountText.setText(s.length() + "/140");
	}
}
