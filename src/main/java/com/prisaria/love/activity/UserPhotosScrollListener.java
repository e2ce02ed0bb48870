/*
 * Starts the next-page load of UserPhotosFragment when scrolling comes to rest with the last item
 * visible and hasMore still true. For example, with 8 rows and last visible position 7 (count −
 * 1), page becomes 2 and a visible load starts.
 */
package com.prisaria.love.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class UserPhotosScrollListener implements OnScrollListener {

	final UserPhotosFragment owner;

	UserPhotosScrollListener(UserPhotosFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// load the next page once the list stops at its last item
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (owner.listView.getLastVisiblePosition() == owner.listView
					.getCount() - 1 && owner.hasMore) {
				// page is raised before the load, and showPhotoJson later reads this field to
				// choose between appending and replacing.
				owner.page++;
				owner.loadPhotos(owner.uid, owner.page, false);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
