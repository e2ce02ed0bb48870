/*
 * Watches layout passes of the publish screen to tell whether the soft keyboard is up, and moves
 * the 50dp action bar to match. With the keyboard up, the bar is pinned to the bottom of its
 * parent and the scroll view gets a matching 50dp bottom margin. With the keyboard down, the
 * margin is dropped and the bar sits directly below the scroll view. The bars are hidden while
 * their params change and shown again afterwards.
 */
package com.prisaria.love.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.prisaria.love.util.AppHelper;

/**
 * 监听键盘的出现和收起
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	final Activity_Tab_Publish activity;
	/**
	 * Null until the first pass, so the first layout always applies one of the two arrangements.
	 */
	private Boolean lastKeyboardShown;

	KeyboardLayoutListener(final Activity_Tab_Publish activity) {
		this.activity = activity;
	}

	public void onGlobalLayout() {
		// 当前页面的布局
		int rootV = activity.rootLayout.getRootView().getHeight();
		// 当前页面的可见部分
		int windowV = activity.rootLayout.getHeight();
		// Integer ratio of visible height to hidden height. Root 1920 and visible 1000 give
		// 1000/920 = 1, which is below 3, so the keyboard counts as shown. Visible 1800 gives 15,
		// so it counts as hidden.
		boolean keyboardShown = windowV / (rootV - windowV) < 3;
		// The bars are laid out again only when the keyboard comes or goes; each change of their
		// layout params brings another layout pass.
		if (lastKeyboardShown != null && lastKeyboardShown == keyboardShown) {
			return;
		}
		lastKeyboardShown = keyboardShown;
		if (keyboardShown) {
			// 键盘出现
			activity.actionLayout.setVisibility(View.INVISIBLE);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, AppHelper.dpToPx(activity, 50));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			activity.actionLayout.setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, AppHelper.dpToPx(activity, 50));
			activity.scrollView.setLayoutParams(layoutParams);

			activity.actionLayout.setVisibility(View.VISIBLE);

		} else {
			// 键盘隐藏
			activity.actionLayout.setVisibility(View.INVISIBLE);
			activity.fragmentContainer.setVisibility(View.INVISIBLE);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			activity.scrollView.setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
					AppHelper.dpToPx(activity, 50));
			layoutParams.addRule(RelativeLayout.BELOW, activity.scrollView.getId());
			activity.actionLayout.setLayoutParams(layoutParams);
			activity.actionLayout.setVisibility(View.VISIBLE);
			activity.fragmentContainer.setVisibility(View.VISIBLE);
		}

	}
}
