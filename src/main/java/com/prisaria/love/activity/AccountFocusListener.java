/*
 * Starts an account check when the account field loses focus, passing the trimmed text to the
 * registration screen's checkAccount.
 */
package com.prisaria.love.activity;

import android.util.Log;
import android.view.View;

import com.prisaria.love.image.DisplayConfig;

class AccountFocusListener implements View.OnFocusChangeListener {
    final Activity_Register register;

    AccountFocusListener(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String account = this.register.accountEdit.getText().toString().trim();
            // Blank or whitespace-only input is skipped, so leaving an empty field sends no
            // request.
            if (!account.equals("")) {
                Log.d(DisplayConfig.logTag, "begin check");
                this.register.checkAccount(account);
            }
        }
    }
}
