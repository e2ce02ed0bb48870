package com.prisaria.love.activity;

import android.widget.AbsListView;

/**
 * i is the scroll state, and 0 is SCROLL_STATE_IDLE.
 */
class QaHotScrollListener implements android.widget.AbsListView.OnScrollListener {

	final QaHotFragment fragment;

	QaHotScrollListener(QaHotFragment qahotfragment) {
		fragment = qahotfragment;
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k) {
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
		// load the next page once scrolling stops at the last item
		if (i == 0 && fragment.gridView.getLastVisiblePosition() == fragment.gridView.getCount() - 1 && fragment.hasMore) {
			// loadPage advances page when the load starts, so parseHotList sees a page other than 1
			// and appends.
			fragment.loadPage(fragment.page + 1, false);
		}
	}
}
