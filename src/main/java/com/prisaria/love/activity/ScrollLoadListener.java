/*
 * Loads the next page when scrolling stops with the last row visible, as long as hasMore is still
 * set.
 */
package com.prisaria.love.activity;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener{
    final NoticeFragment fragment;

     ScrollLoadListener(NoticeFragment noticeFragment) {
        fragment = noticeFragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // For example, with 20 cards, the load starts only when the list is idle and row 19 is the
        // last visible one.
        if ((scrollState == SCROLL_STATE_IDLE) && (fragment.listView.getLastVisiblePosition() == (fragment.listView.getCount() - 1)) && fragment.hasMore) {

            // loadNotices raises page when the request starts, so renderNotices appends to the list.
            fragment.loadNotices(fragment.page + 1,false);
        }
    }
}
