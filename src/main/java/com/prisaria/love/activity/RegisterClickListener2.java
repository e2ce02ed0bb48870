package com.prisaria.love.activity;

import android.view.View;

/**
 * Register button; the work is done in submitRegister.
 */
class RegisterClickListener2 implements View.OnClickListener {
    final Activity_Register register;

    RegisterClickListener2(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(View v) {
        this.register.submitRegister();
    }
}
