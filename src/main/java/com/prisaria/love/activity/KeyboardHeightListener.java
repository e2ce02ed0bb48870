/*
 * On each layout pass, estimates the soft keyboard's height as the root view height minus the
 * answer list height and saves it in preferences.
 */
package com.prisaria.love.activity;

import android.view.ViewTreeObserver;

import com.prisaria.love.util.PrefKeys;

class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final InteractClickListener outer;

	KeyboardHeightListener(InteractClickListener clickListener) {
		outer = clickListener;
	}

	@Override
	public void onGlobalLayout() {
		final int mainHeight = outer.owner.answerList.getRootView().getHeight();
		final int listHeight = outer.owner.answerList.getHeight();
		final int keyboardheight = mainHeight - listHeight;
		// The height is saved only when the list is under three times that gap. For example, root
		// 1800 and list 1000 give 800; 1000 / 800 = 1, so it is saved.
		if (listHeight / keyboardheight < 3) {
			outer.owner.preferences.edit().putInt(PrefKeys.KEYBOARD_HEIGHT_KEY, keyboardheight).commit();
		}
	}

}
