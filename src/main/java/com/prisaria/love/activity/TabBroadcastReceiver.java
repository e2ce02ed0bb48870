/*
 * Receives the local BROADCAST_CANCEL_NEED_MATCH broadcast that HomeTabFragment registers for, and
 * hides the new tip on that fragment's tab strip.
 */
package com.prisaria.love.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabBroadcastReceiver extends BroadcastReceiver {final HomeTabFragment tabFragment;
        TabBroadcastReceiver(HomeTabFragment homeTabFragment) {
            this.tabFragment = homeTabFragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The match is made, so the "new match" dot goes.
            tabFragment.tabStrip.hideNewTip();
        }
    }
