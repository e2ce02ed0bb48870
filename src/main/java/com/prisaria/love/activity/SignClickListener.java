/*
 * Forwards each click on its view to the sign activity's signIn method.
 */
package com.prisaria.love.activity;

import android.view.View;

class SignClickListener implements View.OnClickListener{
	final Activity_Sign activity;

	SignClickListener(final Activity_Sign activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 签到
		activity.signIn();
	}
}
