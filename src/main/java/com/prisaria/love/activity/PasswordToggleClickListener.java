/*
 * Flips the password field between shown and masked, tracking the current state in the screen's
 * passwordMasked flag.
 */
package com.prisaria.love.activity;

import android.text.InputType;
import android.view.View;

class PasswordToggleClickListener implements View.OnClickListener {
    final Activity_Register register;

    PasswordToggleClickListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onClick(View v) {
        if (this.register.passwordMasked) {
            this.register.passwordMasked = false;
            this.register.passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so it is placed back at the end of the
            // text; the same step follows in the masking branch.
            this.register.passwordEdit.setSelection(this.register.passwordEdit.getText().length());
            return;
        }
        this.register.passwordMasked = true;
        this.register.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.register.passwordEdit.setSelection(this.register.passwordEdit.getText().length());
    }


}
