/*
 * Runnable posted by AppHelper.scrollToPosition just before ListSelectTask; it feeds its ListView
 * a synthetic ACTION_DOWN at 0,0 through onTouchEvent.
 */
package com.prisaria.love.util;

import android.view.MotionEvent;
import android.widget.ListView;

class ListTouchTask implements Runnable {
	private final ListView listView;

	ListTouchTask(ListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		MotionEvent ev = MotionEvent.obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_DOWN,
				0, 0, 0);
		listView.onTouchEvent(ev);
	}
}
