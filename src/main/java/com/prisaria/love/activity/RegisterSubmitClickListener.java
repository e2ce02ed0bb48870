/*
 * Forwards every click to the register activity's submitRegister, whichever view was clicked.
 */
package com.prisaria.love.activity;

import android.view.View;

/**
 * Register button; the work is done in submitRegister.
 */
class RegisterSubmitClickListener implements View.OnClickListener {
    final Activity_Register register;

    RegisterSubmitClickListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(View v) {
        this.register.submitRegister();
    }
}
