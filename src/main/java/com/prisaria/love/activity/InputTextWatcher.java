/*
 * Enables the submit button only while the answer input holds at least one character, switching
 * its background between the active and inactive drawables to match.
 */
package com.prisaria.love.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.prisaria.love.R;

class InputTextWatcher implements TextWatcher {

	final Activity_Answer_Interact outer;

	InputTextWatcher(Activity_Answer_Interact interact) {
		outer = interact;
	}

	@Override
	public void onTextChanged(CharSequence arg0, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Whitespace counts as text here, so a spaces-only entry enables the button; the submit
		// listener trims it and ignores it.
		if (arg0.length() > 0) {
			outer.submitButton.setBackgroundResource(R.drawable.bg_button);
			outer.submitButton.setClickable(true);
		} else {
			outer.submitButton.setBackgroundResource(R.drawable.bg_button_unactive);
			outer.submitButton.setClickable(false);
		}
	}

}
