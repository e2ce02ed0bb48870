/*
 * Click listener whose handler does nothing; the stored sign activity is never read.
 */
package com.prisaria.love.activity;

import android.view.View;

class EmptyClickListener implements View.OnClickListener{
	final Activity_Sign activity;

	EmptyClickListener(final Activity_Sign activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
