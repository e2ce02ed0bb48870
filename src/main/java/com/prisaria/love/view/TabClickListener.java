/*
 * Switches the strip's pager to the page whose index was fixed when this listener was created for
 * a tab.
 */
package com.prisaria.love.view;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip          strip;
    private final int                   position;

    TabClickListener(PagerSlidingTabStrip strip, int position) {
        this.strip = strip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.strip.pager.setCurrentItem(position);
    }
}
