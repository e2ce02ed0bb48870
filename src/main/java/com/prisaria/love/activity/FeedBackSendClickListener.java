/*
 * Passes the trimmed input to submitFeedback on click, so it arrives without leading or trailing
 * spaces.
 */
package com.prisaria.love.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FeedBackSendClickListener implements OnClickListener {
	final Activity_FeedBack activity;

	FeedBackSendClickListener(Activity_FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String content = activity.editText.getText().toString().trim();
		activity.submitFeedback(content);
	}
}
