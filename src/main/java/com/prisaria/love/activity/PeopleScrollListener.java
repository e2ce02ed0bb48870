package com.prisaria.love.activity;

import android.widget.AbsListView;

/**
 * Loads more when scrolling settles at the bottom of the list. Only one of the four list types
 * pages.
 */
class PeopleScrollListener implements android.widget.AbsListView.OnScrollListener {

	final PeopleListFragment fragment;

	PeopleScrollListener(PeopleListFragment peoplelistfragment) {
		fragment = peoplelistfragment;
	}

	@Override
	public void onScroll(AbsListView abslistview, int i, int j, int k) {
	}

	@Override
	public void onScrollStateChanged(AbsListView abslistview, int i) {
		// "look_around" is a single page; the other lists load more at the bottom
		if (!fragment.listType.equals("look_around")) {
            // i is the scroll state, and 0 is SCROLL_STATE_IDLE. loadPage advances page when the
            // load starts, so loadFromJson appends instead of replacing.
            if (i == 0 && fragment.listView.getLastVisiblePosition() == 
                    fragment.listView.getCount() - 1 && fragment.hasMore) {
                fragment.loadPage(fragment.page + 1, false);
            }
        }
	}
	
}
