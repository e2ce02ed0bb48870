/*
 * Stand-in for ActionBar-PullToRefresh's set-up entry point, which no package registry serves:
 * from(activity).allChildrenArePullable().listener(l).setup(layout) hands the listener to the
 * layout.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;

public class ActionBarPullToRefresh {

    public static SetupWizard from(Activity activity) {
        return new SetupWizard();
    }

    public static class SetupWizard {

        private OnRefreshListener mListener;

        public SetupWizard allChildrenArePullable() {
            return this;
        }

        public SetupWizard listener(OnRefreshListener listener) {
            mListener = listener;
            return this;
        }

        public void setup(PullToRefreshLayout layout) {
            layout.mListener = mListener;
        }
    }
}
