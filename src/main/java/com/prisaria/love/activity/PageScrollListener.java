package com.prisaria.love.activity;

import android.widget.AbsListView;

/**
 * Loads the next page when scrolling stops at the end of the list.
 */
class PageScrollListener implements android.widget.AbsListView.OnScrollListener {

	final UserQaFragment outer;

	PageScrollListener(UserQaFragment qaFragment) {
		outer = qaFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			if (outer.listView.getLastVisiblePosition() == outer.listView.getCount() - 1) {
				if (outer.hasMore) {
					// The page is bumped first, so loadQa requests the new page.
					++outer.page;
					outer.loadQa(outer.uid, outer.page, false);
				}
			}
		}

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
