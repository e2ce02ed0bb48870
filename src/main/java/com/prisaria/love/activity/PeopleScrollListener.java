package com.prisaria.love.activity;

import android.widget.AbsListView;

/**
 * Loads more when scrolling settles at the bottom of the list.
 */
class PeopleScrollListener implements android.widget.AbsListView.OnScrollListener {

	final PeopleListFragment fragment;

	PeopleScrollListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// "look_around" is a single page; the other lists load more at the bottom
		if (!fragment.listType.equals("look_around")) {
            // loadPage advances page when the load starts, so loadFromJson appends instead of
            // replacing.
            if (scrollState == SCROLL_STATE_IDLE && fragment.listView.getLastVisiblePosition() == 
                    fragment.listView.getCount() - 1 && fragment.hasMore) {
                fragment.loadPage(fragment.page + 1, false);
            }
        }
	}
	
}
