/*
 * Shows the auto-delete switch and seek bar, attaches the switch, touch and change listeners to
 * them, and relays each setting change to the host activity through ClockSettingListener. onAttach
 * stores the host as callback before onCreateView runs, and onCreateView reports an initial
 * disabled state, so the host must implement the interface. The three listener classes read and
 * write clockEnabled, seekBar and progressText directly.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.prisaria.love.R;

public class ClockSettingFragment extends Fragment {
	
	/**
	 * Mirrors the switch state; ClockSeekBarTouchListener reads it to decide whether drags reach
	 * the seek bar.
	 */
	boolean clockEnabled = false;
	
	private View rootView;
	private Switch clockSwitch;
	private LinearLayout clockLayout;
	SeekBar seekBar;
	TextView progressText;
	private DisplayMetrics displayMetrics;
	private LinearLayout.LayoutParams layoutParams;

	ClockSettingListener callback;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_clock, null);
		
		// reset margin to fit screens
		clockLayout = (LinearLayout) rootView.findViewById(R.id.layout_clock);
		displayMetrics = getResources().getDisplayMetrics();
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Each margin is one twentieth of the screen width on the left, top and right, e.g. 54 px
		// on a 1080 px wide screen; the bottom margin stays 0.
		layoutParams.leftMargin = displayMetrics.widthPixels / 20;
		layoutParams.topMargin = displayMetrics.widthPixels / 20;
		layoutParams.rightMargin = displayMetrics.widthPixels / 20;
		clockLayout.setLayoutParams(layoutParams);

		clockSwitch = (Switch) rootView.findViewById(R.id.clock_switch);
		seekBar = (SeekBar) rootView.findViewById(R.id.clock_seekbar);
		progressText = (TextView) rootView.findViewById(R.id.clock_progress);

		// The switch is unchecked before its listener is attached, so this does not fire
		// ClockSwitchListener; the host learns of the disabled state from the explicit call below
		// instead.
		clockSwitch.setChecked(false);
		callback.onClockSettingChanged(false, seekBar.getProgress());
		
		clockEnabled = false;
		progressText.setText(getResources().getString(R.string.auto_delete_closed));
		seekBar.setThumb(getResources().getDrawable(R.drawable.qa_disable_scrubber_control_selector_holo_light));
		seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.qa_disable_scrubber_progress_horizontal_holo_light));

		clockSwitch.setOnCheckedChangeListener(new ClockSwitchListener(this));
		
		seekBar.setOnTouchListener(new ClockSeekBarTouchListener(this));
		seekBar.setOnSeekBarChangeListener(new ClockSeekBarChangeListener(this));
		
		return rootView;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that doesn't implement the interface fails here at attach time, not later
			// when onCreateView uses the callback.
			callback = (ClockSettingListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
			throw new ClassCastException(activity.toString() + "must implement this interface");
		}
	}

	public interface ClockSettingListener {
		public void onClockSettingChanged(boolean enabled, int progress);
		public void onClockProgressChanged(int progress);
	}
}
