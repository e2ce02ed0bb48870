/*
 * Shows the input length as a counter after every edit, so 25 characters show "25/140".
 */
package com.prisaria.love.activity;

import android.text.Editable;
import android.text.TextWatcher;

class IntroductionCounterWatcher implements TextWatcher {
	final Activity_Edit_Introduction_Desire activity;

	IntroductionCounterWatcher(Activity_Edit_Introduction_Desire activity) {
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
		// The count only displays the length. Nothing here stops input past 140.
		int inputLength = s.length();
		activity.countText.setText(inputLength + "/140");
	}

}
