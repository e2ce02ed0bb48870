/*
 * On a click, moves the answer conversation to its latest entry, hides the empty-list notice and
 * collapses the emotion panel. These are the same steps InputFocusChangeListener runs on focus.
 */
package com.prisaria.love.activity;

import android.util.Log;
import android.view.View;

import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;

class InteractListClickListener implements View.OnClickListener {

	final Activity_Answer_Interact outer;

	InteractListClickListener(Activity_Answer_Interact interact) {
		outer = interact;
	}

	@Override
	public void onClick(View arg0) {
		Log.d(DisplayConfig.logTag, "interact====>onclick");
		AppHelper.scrollToPosition(outer.answerList, outer.answers.size() > 0 ? outer.answers.size() - 1 : 0, 150);
		if (outer.answerListEmpty) {
			outer.answerNullText.setVisibility(View.GONE);
		}
		outer.emotionLayout.setLayoutParams(outer.hideParams);
	}

}
