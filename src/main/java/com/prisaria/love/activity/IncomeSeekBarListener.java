/*
 * Keeps the income-authentication screen's target income, its cost in points and the prompt text
 * in step with the seek bar while it moves.
 */
package com.prisaria.love.activity;

import android.util.Log;
import android.widget.SeekBar;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;

class IncomeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final Activity_Auth_Income outer;

	IncomeSeekBarListener(Activity_Auth_Income income) {
		outer = income;
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {

	}

	@Override
	public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
		// Each step adds 500, and progress 0 maps to 2000; progress 2 gives (2 + 4) * 500 = 3000.
		outer.targetIncome = (outer.seekBar.getProgress() + 4) * 500;
		outer.requiredText.setText("¥" + outer.targetIncome);
		outer.requiredPoints = outer.calcPoints(outer.targetIncome) - outer.calcPoints(outer.currentIncome);
		Log.d(DisplayConfig.logTag, "onprogress=" + outer.requiredPoints);
		// A negative difference is shown as 0 but is kept as is in requiredPoints.
		outer.needPointText.setText(String.format(outer.getResources().getString(R.string.neet_how_much_point), outer.requiredPoints > 0 ? outer.requiredPoints : 0, outer.preferences.getString("point", "0")));
	}

}
