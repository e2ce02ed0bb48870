package com.prisaria.love.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image with a border: de.hdodenhof's CircleImageView under the app's name.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
