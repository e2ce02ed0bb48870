/*
 * Shows a server page in a WebView. The Intent's "from" extra names the page and, by its index in
 * the pages array, the action bar title. A pull reloads the page, and the client's onPageFinished
 * ends the refresh bar.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisaria.love.BaseActivity;
import com.prisaria.love.R;

import uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout;
import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

/**
 * 网页：找回密码、关于、常见问题、贴吧、VIP、公告、应用推荐，由 Intent 的 from 决定，页面在服务器的 web/ 下；下拉重新加载
 */
public class Activity_WebPage extends BaseActivity implements OnRefreshListener {

	PullToRefreshLayout ptrLayout;
	WebView webView;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpage);
		String from = getIntent().getStringExtra("from");
		// The two arrays are parallel, so index 3 pairs "qa_tieba" with more_qa_tieba. A from
		// value that matches nothing leaves the title unchanged.
		String[] pages = { "find_password", "about", "common_question", "qa_tieba", "vip", "new_notice", "app_recommand" };
		int[] titles = { R.string.find_password_title, R.string.more_about_qa, R.string.common_question, R.string.more_qa_tieba,
				R.string.vip_center, R.string.more_new_notice, R.string.more_app_recommand };
		for (int i = 0; i < pages.length; i++) {
			if (pages[i].equals(from)) {
				getActionBar().setTitle(getResources().getString(titles[i]));
			}
		}
		// The pages sit beside the API on the same server.
		url = System.getProperty("love.api.url", "http://127.0.0.1:8089/api/").replaceFirst("api/?$", "") + "web/" + from;
		webView = (WebView) findViewById(R.id.webpage);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String loadedUrl) {
				ptrLayout.setRefreshComplete();
			}
		});
		// onCreate already runs on the UI thread, so runOnUiThread runs the task at once instead
		// of posting it.
		runOnUiThread(new WebPageLoadTask(this));
	}

	@Override
	public void onRefreshStarted(View view) {
		webView.reload();
	}
}
