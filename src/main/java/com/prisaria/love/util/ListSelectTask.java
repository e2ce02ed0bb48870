/*
 * Runnable posted by AppHelper.scrollToPosition that jumps its ListView straight to the stored
 * position, with that row at the top edge.
 */
package com.prisaria.love.util;

import android.widget.ListView;

class ListSelectTask implements Runnable {
	private final ListView listView;
	private final int position;

	ListSelectTask(ListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void run() {
		listView.setSelectionFromTop(position, 0);
	}
}
