/*
 * Sets up pull-to-refresh over the web page activity's ptr_layout with the activity as refresh
 * listener, then loads the activity's url into its WebView. It touches views, so it must run on
 * the main thread.
 */
package com.prisaria.love.activity;

import com.prisaria.love.R;

import uk.co.senab.actionbarpulltorefresh.library.ActionBarPullToRefresh;
import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;

class WebPageLoadTask implements Runnable {
	final Activity_WebPage webPageActivity;
	WebPageLoadTask(Activity_WebPage activity) {
		webPageActivity = activity;
	}
	@Override
	public void run() {
		// 下拉刷新
		webPageActivity.ptrLayout = (PullToRefreshLayout) webPageActivity.findViewById(R.id.ptr_layout);
		ActionBarPullToRefresh.from(webPageActivity)
			.allChildrenArePullable()
			.listener(webPageActivity)
			.setup(webPageActivity.ptrLayout);
    	webPageActivity.webView.loadUrl(webPageActivity.url);
	}
}
