/*
 * Blocks dragging of the auto-delete seek bar while the fragment's switch is off: returning true
 * consumes the touch, and returning false lets the seek bar handle it.
 */
package com.prisaria.love.activity;

import android.view.MotionEvent;
import android.view.View;

/*
 * 号主设置话题自动删除是否生效
 */
class ClockSeekBarTouchListener implements View.OnTouchListener {
	final ClockSettingFragment clockFragment;
	
	ClockSeekBarTouchListener(ClockSettingFragment fragment) {
		clockFragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (clockFragment.clockEnabled) {
			return false;
		} else {
			return true;
		}
	}
	
}
