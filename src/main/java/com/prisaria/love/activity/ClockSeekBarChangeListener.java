/*
 * Reacts to movement of the auto-delete seek bar by refreshing the fragment's progress label and
 * passing the new value to the fragment's host through its callback.
 */
package com.prisaria.love.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.prisaria.love.image.DisplayConfig;
import com.prisaria.love.util.AppHelper;

/*
 * 号主设置话题自动删除时间改变
 */
class ClockSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final ClockSettingFragment clockFragment;
	
	ClockSeekBarChangeListener(ClockSettingFragment fragment) {
		clockFragment = fragment;
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This also fires for progress set from code, where fromUser is false; the label and the
		// callback are updated either way.
		Log.d(DisplayConfig.logTag, "fromuser=" + fromUser);
		clockFragment.progressText.setText(AppHelper.getAutoDeleteText(clockFragment.getActivity(), progress));
		clockFragment.callback.onClockProgressChanged(progress);
	}
}
