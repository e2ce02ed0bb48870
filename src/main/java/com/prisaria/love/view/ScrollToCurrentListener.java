/*
 * Runs once after the strip's next layout: it unregisters itself, copies the pager's current page
 * into the strip, and scrolls the strip to that tab with zero offset.
 */
package com.prisaria.love.view;

import android.view.ViewTreeObserver;

class ScrollToCurrentListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip strip;

    ScrollToCurrentListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onGlobalLayout() {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        strip.currentPosition = strip.pager.getCurrentItem();
        strip.scrollToChild(strip.currentPosition, 0);
    }

}
