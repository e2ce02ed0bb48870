/*
 * Maps a checked bottom radio button to the launch screen's tab host by its child index. Index 2
 * instead opens the publish screen for a result and rechecks the previous tab, which calls this
 * listener again with that index.
 */
package com.prisaria.love.activity;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prisaria.love.R;

/**
 * 底部标签：切换页面；“发布”没有页面，打开发布界面后回到原来的标签
 */
class BottomTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final Activity_Launch activity;

	BottomTabCheckedListener(Activity_Launch activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int index = group.indexOfChild(group.findViewById(checkedId));
		// Skips a cleared group, whose index is -1, and calls for a button that is not checked.
		if (index < 0 || !((RadioButton) group.getChildAt(index)).isChecked()) {
			return;
		}
		if (index == 2) {
			Intent intent = new Intent(activity, Activity_Tab_Publish.class);
			intent.putExtra("from", "launch");
			activity.startActivityForResult(intent, activity.publishRequestCode);
			activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.fade_out);
			((RadioButton) group.getChildAt(activity.previousTab)).setChecked(true);
			return;
		}
		// Set only for real tabs, so the publish button never becomes previousTab.
		activity.previousTab = index;
		activity.tabHost.setCurrentTab(index);
		if (index == 1) {
			activity.radioButton1.setCompoundDrawablesWithIntrinsicBounds(null,
					activity.getResources().getDrawable(R.drawable.tabmessage), null, null);
		}
	}
}
