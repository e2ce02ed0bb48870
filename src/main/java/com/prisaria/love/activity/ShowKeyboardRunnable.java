/*
 * Switches the interaction screen from the emotion panel to the keyboard: it collapses and
 * animates out the panel, shows the keyboard for the answer field, then scrolls to the latest
 * answer.
 */
package com.prisaria.love.activity;

import com.prisaria.love.util.AppHelper;

class ShowKeyboardRunnable implements Runnable {

	final InteractClickListener outer;

	ShowKeyboardRunnable(InteractClickListener interactClickListener) {
		outer = interactClickListener;
	}

	@Override
	public void run() {
		outer.owner.emotionLayout.setLayoutParams(outer.owner.hideParams);
		outer.owner.emotionLayout.startAnimation(outer.owner.slideOutAnim);
		AppHelper.showKeyboard(outer.owner, outer.owner.answerEdit);
		AppHelper.scrollToPosition(outer.owner.answerList, outer.owner.answers.size() > 0 ? outer.owner.answers.size() - 1 : 0, 150);
	}

}
