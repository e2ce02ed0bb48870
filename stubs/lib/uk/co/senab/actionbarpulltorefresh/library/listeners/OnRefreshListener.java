/*
 * Stand-in for ActionBar-PullToRefresh's OnRefreshListener, which no package registry serves.
 */
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {
    void onRefreshStarted(View view);
}
