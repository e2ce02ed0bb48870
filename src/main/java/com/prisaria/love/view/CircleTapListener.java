/*
 * Turns a single tap on a LinesCircularProgressBar into a call to the click handler of the region
 * that was hit. It reads the view's package-visible rects and handlers, and gives haptic feedback
 * only when a handler ran.
 */
package com.prisaria.love.view;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;

class CircleTapListener extends GestureDetector.SimpleOnGestureListener {
    final LinesCircularProgressBar view;

    CircleTapListener(LinesCircularProgressBar view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        boolean handled = false;
        // This shifts the tap point so the view's centre is (0, 0), the frame updateRects builds
        // centerRect, topRect and bottomRect in.
        int dx = (int) e.getX() - view.getMeasuredWidth() / 2;
        int dy = (int) e.getY() - view.getMeasuredHeight() / 2;

        if (view.centerRect.contains(dx, dy)) {
            if (view.centerClickHandler != null) {
                view.centerClickHandler.onClick(view, view.getContext());
                handled = true;
            }
        }
        // This is not an else, so a point lying in both the centre and top rects would run both
        // handlers.
        if (view.topRect.contains(dx, dy)) {
            if (view.topClickHandler != null) {
                view.topClickHandler.onClick(view, view.getContext());
                handled = true;
            }
        } else if (view.bottomRect.contains(dx, dy)) {
            if (view.bottomClickHandler != null) {
                view.bottomClickHandler.onClick(view, view.getContext());
                handled = true;
            }
        }
        if (handled) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        return handled;
    }

}
