/*
 * Loads the next page of questions when scrolling stops with the last list row visible and the
 * fragment reports more pages; onScroll does nothing.
 */
package com.prisaria.love.activity;

import android.widget.AbsListView;

class PageScrollListener implements android.widget.AbsListView.OnScrollListener {

	final UserQaFragment outer;

	PageScrollListener(UserQaFragment qaFragment) {
		outer = qaFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checking only when scrolling goes idle means a single fling can trigger at most one
		// load.
		if (scrollState == SCROLL_STATE_IDLE) {
			if (outer.listView.getLastVisiblePosition() == outer.listView.getCount() - 1) {
				if (outer.hasMore) {
					// loadQa advances the page when the load starts.
					outer.loadQa(outer.uid, outer.page + 1, false);
				}
			}
		}

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
