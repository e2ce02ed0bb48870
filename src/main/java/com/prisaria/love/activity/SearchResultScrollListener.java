/*
 * Loads the next search page when scrolling stops with the last grid item in view and more results
 * remain.
 */
package com.prisaria.love.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class SearchResultScrollListener implements OnScrollListener {
	final Activity_Discover_Search_Result activity;

	SearchResultScrollListener(Activity_Discover_Search_Result activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& activity.gridView.getLastVisiblePosition() == activity.gridView
						.getCount() - 1 && activity.hasMore) {
			// With 20 items and position 19 visible, page goes from 1 to 2 before loadPage, so the
			// handler sees the new number.
			activity.page += 1;
			activity.loadPage(activity.page, activity.id);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
