/*
 * Shows a date picker set to the year, month and day arguments and reports the chosen date to the
 * host activity. The host is captured as dateSetListener in onAttach and must implement
 * DateSetListener.
 */
package com.prisaria.love.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.prisaria.love.image.DisplayConfig;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

	private DateSetListener dateSetListener;
	private SharedPreferences preferences;
	
	public interface DateSetListener {
		public void onDatePicked(int year, int month, int day);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		preferences = getActivity().getSharedPreferences(DisplayConfig.accountTag, getActivity().MODE_PRIVATE);
		final Calendar c = Calendar.getInstance();
		Bundle data = getArguments();
		// A missing key reads as 0; month is handed straight to DatePickerDialog, so callers must
		// pass it zero-based, e.g. 0 for January.
		int year = data.getInt("year");
		int month = data.getInt("month");
		int day = data.getInt("day");
		// Create a new instance of DatePickerDialog and return it
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	/**
	 * The picker counts months from 0, so picking March arrives here as 2 and is passed on as 3;
	 * the host therefore receives a one-based month.
	 */
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// start from 0 for all the months
		dateSetListener.onDatePicked(year, monthOfYear + 1, dayOfMonth);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			dateSetListener = (DateSetListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement"
					+ "afterDatesetListener");
		}
	}
}
