/*
 * Scrolls the feedback list to its last item when clicked.
 */
package com.prisaria.love.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.prisaria.love.util.AppHelper;

class FeedBackScrollClickListener implements OnClickListener {
	final Activity_FeedBack activity;

	FeedBackScrollClickListener(Activity_FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		// With five items the list scrolls to index 4. An empty list uses 0 instead of -1.
		AppHelper.scrollToPosition(
				activity.listView,
				activity.feedbacks.size() > 0 ? activity.feedbacks.size() - 1
						: 0, 150);
	}
}
