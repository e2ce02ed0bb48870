/*
 * Makes a span of text a link. Clicking it starts whichever app handles ACTION_VIEW for the url,
 * launched from the context held since construction.
 */
package com.prisaria.love.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in a text that opens its URL.
 */
public class ClickableUrlSpan extends ClickableSpan {

	private final String url;
	private final Context context;

	public ClickableUrlSpan(String url, Context context) {
		this.url = url;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// NEW_TASK lets the context be a non-Activity, such as the application, when starting the
		// viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
