/*
 * When the answer input gains focus, scrolls the answer list to its last item (or 0 when empty),
 * hides the empty-list text if shown, and collapses the emotion panel with hideParams.
 */
package com.prisaria.love.activity;

import android.view.View;

import com.prisaria.love.util.AppHelper;

class InputFocusChangeListener implements View.OnFocusChangeListener {

	final Activity_Answer_Interact outer;

	InputFocusChangeListener(Activity_Answer_Interact interact) {
		outer = interact;
	}

	@Override
	public void onFocusChange(View arg0, boolean hasFocus) {
		try {
			if (hasFocus) {
				AppHelper.scrollToPosition(outer.answerList, outer.answers.size() > 0 ? outer.answers.size() - 1 : 0, 150);
				if (outer.answerListEmpty) {
					outer.answerNullText.setVisibility(View.GONE);
				}
				outer.emotionLayout.setLayoutParams(outer.hideParams);
			}
		} catch (final NullPointerException e) {
			e.printStackTrace();
		}

	}

}
