package com.prisaria.love.activity;

import android.widget.AbsListView;

class QaHotScrollListener implements android.widget.AbsListView.OnScrollListener {

	final QaHotFragment fragment;

	QaHotScrollListener(QaHotFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once scrolling stops at the last item
		if (scrollState == SCROLL_STATE_IDLE && fragment.gridView.getLastVisiblePosition() == fragment.gridView.getCount() - 1 && fragment.hasMore) {
			// loadPage advances page when the load starts, so parseHotList sees a page other than 1
			// and appends.
			fragment.loadPage(fragment.page + 1, false);
		}
	}
}
