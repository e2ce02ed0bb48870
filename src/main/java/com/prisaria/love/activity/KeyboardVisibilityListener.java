package com.prisaria.love.activity;

import android.view.ViewTreeObserver;

import com.prisaria.love.util.PrefKeys;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Activity_Register register;

    KeyboardVisibilityListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onGlobalLayout() {
        int rootHeight = this.register.refreshLayout.getRootView().getHeight();
        int contentViewTop = this.register.refreshLayout.getHeight();
        int heightDiff = rootHeight - contentViewTop;
        // Integer ratio. Root 1920 and content 1000 give a gap of 920 and 1000/920 = 1, so the
        // keyboard's gap is stored. Content 1700 gives 7, only the bars, so it is skipped.
        if (contentViewTop / heightDiff < 3) {
            this.register.prefs.edit().putInt(PrefKeys.KEYBOARD_HEIGHT_KEY, heightDiff).commit();
        }
    }
}
