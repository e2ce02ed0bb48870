package com.prisaria.love.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager of zoomable photos: while the shown photo is zoomed in, a drag pans it, and only a
 * drag past the photo's edge turns the page.
 */
public class GalleryViewPager extends ViewPager {

	public ZoomImageView currentView;
	private float lastX;

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (currentView == null || currentView.scale == currentView.minScale) {
			return super.onInterceptTouchEvent(event);
		}
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = event.getX() - lastX;
			lastX = event.getX();
			if (!(dx > 0 ? currentView.atLeftEdge : currentView.atRightEdge)) {
				return false;
			}
		} else {
			lastX = event.getX();
		}
		return super.onInterceptTouchEvent(event);
	}
}
