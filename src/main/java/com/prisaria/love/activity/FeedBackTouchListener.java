/*
 * Hides the keyboard on any touch of its view.
 */
package com.prisaria.love.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.prisaria.love.util.AppHelper;

class FeedBackTouchListener implements OnTouchListener {
	final Activity_FeedBack activity;

	FeedBackTouchListener(Activity_FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		AppHelper.hideKeyboard(activity, activity.editText);
		// Returning false leaves the event unconsumed, so the view still scrolls and takes clicks.
		return false;
	}
}
