/*
 * Opens a date picker dialog whose arguments bundle holds the year, month and day already stored
 * on the registration screen, or a fixed default date.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.view.View;

class BirthdayClickListener implements View.OnClickListener {
    final Activity_Register register;

    BirthdayClickListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(View v) {
        DatePickerFragment newFragment = new DatePickerFragment();
        Bundle dateTime = new Bundle();
        // A birthYear of 0 means no date has been chosen yet, so the default date is passed; month
        // and day are not checked separately.
        if (this.register.birthYear == 0) {
            dateTime.putInt("year", 1991);
            dateTime.putInt("month", 1);
            dateTime.putInt("day", 3);
        } else {
            dateTime.putInt("year", this.register.birthYear);
            dateTime.putInt("month", this.register.birthMonth);
            dateTime.putInt("day", this.register.birthDay);
        }
        newFragment.setArguments(dateTime);
        newFragment.show(this.register.getSupportFragmentManager(), "datePicker");
    }
}
