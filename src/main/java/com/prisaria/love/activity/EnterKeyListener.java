/*
 * Stops the publish editor from taking more line breaks once it shows nine or more lines.
 */
package com.prisaria.love.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

class EnterKeyListener implements View.OnKeyListener{
	final Activity_Tab_Publish activity;

	EnterKeyListener(final Activity_Tab_Publish activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			String str = ((EditText) v).getText().toString();

			// Returning true consumes the Enter key-down so no line break is inserted; other keys,
			// key-ups, or fewer lines return false and input goes on normally.
			if (((EditText) v).getLineCount() >= 9) {
				return true;
			}

		}

		return false;
	}
}
