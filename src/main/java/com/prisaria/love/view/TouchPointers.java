package com.prisaria.love.view;

import android.view.MotionEvent;

/**
 * The pointers of one touch event, as ZoomImageView measures them.
 */
class TouchPointers {

	private final MotionEvent event;

	TouchPointers(MotionEvent event) {
		this.event = event;
	}

	float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	int getPointerCount() {
		return event.getPointerCount();
	}
}
