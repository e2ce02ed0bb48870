package com.prisaria.love.activity;

import android.view.View;

class PasswordToggleClickListener implements View.OnClickListener {
    final Activity_Register register;

    PasswordToggleClickListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(View v) {
        // 129 is the text class with password masking; 144 is the visible-password variation.
        if (this.register.dirty) {
            this.register.dirty = false;
            this.register.passwordEdit.setInputType(144);
            // Keeps the caret at the end of the text after each input type change.
            this.register.passwordEdit.setSelection(this.register.passwordEdit.getText().length());
            return;
        }
        this.register.dirty = true;
        this.register.passwordEdit.setInputType(129);
        this.register.passwordEdit.setSelection(this.register.passwordEdit.getText().length());
    }


}
