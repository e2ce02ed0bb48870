/*
 * Starts loading the next question page when scrolling stops with the last list row visible,
 * provided the fragment still reports more data.
 */
package com.prisaria.love.activity;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final QuestionListFragment fragment;

	LoadMoreScrollListener(QuestionListFragment questionListFragment) {
		this.fragment = questionListFragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    // The check runs only on SCROLL_STATE_IDLE, not in onScroll, so each stop makes at most
	    // one request.
	    if (scrollState == SCROLL_STATE_IDLE && this.fragment.cardListView.getLastVisiblePosition() == this.fragment.cardListView.getCount() - 1 && this.fragment.hasMore) {
	    	
	    		// fetchQuestions advances page when the load starts.
	    		this.fragment.fetchQuestions(this.fragment.page + 1, false);
	    	
	    }
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
