/*
 * Limits the introduction input to seven lines by consuming Enter once the field already has that
 * many.
 */
package com.prisaria.love.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;

class IntroductionEnterKeyListener implements OnKeyListener {
	final Activity_Edit_Introduction_Desire activity;

	IntroductionEnterKeyListener(Activity_Edit_Introduction_Desire activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean success = false;
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			EditText editText = (EditText) view;
			@SuppressWarnings("unused")
			String value = editText.getText().toString();
			// With 6 lines, Enter returns false and adds a seventh line. The next Enter key-down
			// returns true and is dropped. Key-up returns false.
			if (editText.getLineCount() >= 7) {
				success = true;
			}
		}
		return success;
	}
}
