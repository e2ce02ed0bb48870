package com.prisaria.love.view;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.Timer;

/**
 * ZoomImageView's touch handling: one finger drags the zoomed image (kept inside its bounds) and
 * flings it on release, two fingers pinch-zoom, a double tap zooms in or back out, and a single
 * tap is passed on as a click once the double-tap time has gone by.
 */
class ZoomTouchListener implements View.OnTouchListener {

	private final ZoomImageView view;
	private final PointF last = new PointF();

	ZoomTouchListener(ZoomImageView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (view.scaleDetector != null) {
			((ScaleGestureDetector) view.scaleDetector).onTouchEvent(event);
		}
		TouchPointers touch = new TouchPointers(event);
		PointF current = new PointF(touch.getX(0), touch.getY(0));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.flinging = false;
			view.savedMatrix.set(view.imageMatrix);
			view.firstTouch.set(current);
			last.set(current);
			view.downTime = System.currentTimeMillis();
			view.mode = ZoomImageView.STATE_DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (touch.getPointerCount() > 1 && view.spacing(touch) > ZoomImageView.CLICK_SLOP) {
				view.savedMatrix.set(view.imageMatrix);
				view.secondTouch.set(touch.getX(1), touch.getY(1));
				view.midPoint.set(view.getMidPoint(touch));
				view.mode = ZoomImageView.STATE_ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (view.mode == ZoomImageView.STATE_DRAG) {
				view.velocity.set(current.x - last.x, current.y - last.y);
				view.translateClamped(current.x - last.x, current.y - last.y);
				last.set(current);
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean tap = Math.abs(current.x - view.firstTouch.x) < ZoomImageView.CLICK_SLOP
					&& Math.abs(current.y - view.firstTouch.y) < ZoomImageView.CLICK_SLOP;
			long now = System.currentTimeMillis();
			if (tap && now - view.lastTapTime < ZoomImageView.ANIMATION_DELAY) {
				if (view.clickTimer != null) {
					view.clickTimer.cancel();
				}
				toggleZoom(current);
				view.lastTapTime = 0;
			} else if (tap) {
				view.clickTimer = new Timer();
				view.clickTimer.schedule(view.new DelayedClickTask(), ZoomImageView.ANIMATION_DELAY);
				view.lastTapTime = now;
			} else if (view.mode == ZoomImageView.STATE_DRAG) {
				view.flingDecay = 1;
				view.flinging = true;
			}
			view.mode = ZoomImageView.STATE_NONE;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			view.mode = ZoomImageView.STATE_NONE;
			break;
		default:
			break;
		}
		view.setImageMatrix(view.imageMatrix);
		view.invalidate();
		return true;
	}

	// At the fitted size a double tap zooms in on the tapped point; zoomed in, it zooms back out.
	private void toggleZoom(PointF at) {
		if (view.scale > view.minScale) {
			view.resetZoom();
			return;
		}
		float target = Math.max(view.doubleTapScale, view.maxScale);
		view.imageMatrix.postScale(target / view.scale, target / view.scale, at.x, at.y);
		view.scale = target;
		view.updateBounds();
		view.translateClamped(0, 0);
	}
}
