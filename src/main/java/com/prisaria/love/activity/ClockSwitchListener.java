/*
 * Applies the auto-delete switch state to the fragment: it sets clockEnabled, swaps the seek bar
 * between active and disabled drawables, updates the label, and reports the change to the host.
 */
package com.prisaria.love.activity;

import android.widget.CompoundButton;

import com.prisaria.love.R;
import com.prisaria.love.util.AppHelper;

/**
 * 号主设置话题自动删除开关的开关监听事件
 *
 */
class ClockSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final ClockSettingFragment clockFragment;
	
	
	ClockSwitchListener(ClockSettingFragment fragment) {
		clockFragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			clockFragment.clockEnabled = true;
			// When the switch turns on, the label shows the delay for the seek bar's current
			// progress instead of the closed text.
			clockFragment.progressText.setText(AppHelper.getAutoDeleteText(clockFragment.getActivity(), clockFragment.seekBar.getProgress()));
			clockFragment.seekBar.setThumb(clockFragment.getResources().getDrawable(R.drawable.qa_scrubber_control_selector_holo_light));
			clockFragment.seekBar.setProgressDrawable(clockFragment.getResources().getDrawable(R.drawable.qa_scrubber_progress_horizontal_holo_light));
		} else {
			clockFragment.clockEnabled = false;
			clockFragment.progressText.setText(clockFragment.getResources().getString(R.string.auto_delete_closed));
			clockFragment.seekBar.setThumb(clockFragment.getResources().getDrawable(R.drawable.qa_disable_scrubber_control_selector_holo_light));
			clockFragment.seekBar.setProgressDrawable(clockFragment.getResources().getDrawable(R.drawable.qa_disable_scrubber_progress_horizontal_holo_light));
		}
		// Both branches reach this call, so the host gets the new state together with the current
		// progress on every toggle, whether on or off.
		clockFragment.callback.onClockSettingChanged(isChecked, clockFragment.seekBar.getProgress());
	}
}
