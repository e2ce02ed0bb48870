package com.prisaria.love.activity;

import com.prisaria.love.util.AppHelper;

/**
 * Reads all of its state through the owning listener's activity field.
 */
class IndicatorUpdater implements Runnable {
    final InteractClickListener owner;

    IndicatorUpdater(InteractClickListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.activity.indicator.setLayoutParams(owner.activity.indicatorParams);
        owner.activity.indicator.startAnimation(owner.activity.slideIn);
        // Scrolls to the last item, or to 0 when the list is empty so the index is never -1. For
        // example, 5 items scroll to index 4.
        AppHelper.scrollToPosition(owner.activity.listView, owner.activity.items.size() > 0 ? owner.activity.items.size() - 1 : 0, 150);
        AppHelper.hideKeyboard(owner.activity, owner.activity.contentView);
    }
}
