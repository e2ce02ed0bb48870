/*
 * Keeps currentTab equal to the tab id's index in tabNames; an id that is not in the list gives
 * -1.
 */
package com.prisaria.love.activity;

import android.widget.TabHost;

/**
 * 记录当前显示的页
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
	final Activity_Launch activity;

	TabChangeListener(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.currentTab = activity.tabNames.indexOf(tabId);
	}
}
