/*
 * Enables the feedback submit button, with its active background, only while the input holds text.
 */
package com.prisaria.love.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.prisaria.love.R;

class FeedBackInputWatcher implements TextWatcher {
	final Activity_FeedBack activity;

	FeedBackInputWatcher(Activity_FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		int inputLength = s.length();
		// Length counts spaces, so input of only spaces enables the button even though
		// FeedBackSendClickListener trims it to an empty string.
		if (inputLength > 0) {
			activity.submitButton.setBackgroundResource(R.drawable.bg_button);
			activity.submitButton.setClickable(true);
		} else {
			activity.submitButton
					.setBackgroundResource(R.drawable.bg_button_unactive);
			activity.submitButton.setClickable(false);
		}
	}
}
