/*
 * Touching the conversation hides the soft keyboard and the emotion panel, and shows the
 * empty-list notice again when there are no answers.
 */
package com.prisaria.love.activity;

import android.view.MotionEvent;
import android.view.View;

import com.prisaria.love.util.AppHelper;

class InteractTouchListener implements View.OnTouchListener {

	final Activity_Answer_Interact outer;

	InteractTouchListener(Activity_Answer_Interact interact) {
		outer = interact;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		AppHelper.hideKeyboard(outer, outer.answerEdit);
		outer.emotionLayout.setLayoutParams(outer.hideParams);
		if (outer.answerListEmpty) {
			outer.answerNullText.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the touch unconsumed, so the view still handles it itself.
		return false;
	}

}
