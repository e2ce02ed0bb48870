/*
 * Offers email domain completions in the account field. When the text ends in its only "@", each
 * entry of the screen's shared emailDomains array is rewritten as the typed prefix plus its
 * domain. The array then becomes the dropdown adapter. Once no "@" remains, the adapter is
 * removed.
 */
package com.prisaria.love.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.prisaria.love.R;
import com.prisaria.love.image.DisplayConfig;

class EmailSuggestWatcher implements TextWatcher {
    final Activity_Register register;

    EmailSuggestWatcher(Activity_Register activity_Register) {
        this.register = activity_Register;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Matches only text of two or more characters with no space and a single trailing "@",
        // such as "abc@"; "@" alone or "a@b" do not match.
        if (s.toString().endsWith("@") && !s.toString().contains(" ") && s.toString().length() > 1 && s.toString().indexOf("@") == s.toString().length() - 1) {
            for (int i = 0; i < this.register.emailDomains.length; i++) {
                // The array is rewritten in place, so entries from an earlier pass already hold a
                // prefix; taking the part after "@" recovers the bare domain before the new prefix
                // is added.
                if (this.register.emailDomains[i].contains("@")) {
                    Log.d(DisplayConfig.logTag, this.register.emailDomains[i]);
                    this.register.emailDomains[i] = this.register.emailDomains[i].split("@")[1];
                }
                this.register.emailDomains[i] = s.toString() + this.register.emailDomains[i];
                Log.d(DisplayConfig.logTag, "accountsss+++++> " + this.register.emailDomains[i]);
            }
            ArrayAdapter<String> acrAdapter = new ArrayAdapter<>(this.register, R.layout.item_auto_dropdown, this.register.emailDomains);
            this.register.accountEdit.setAdapter(acrAdapter);
            // The threshold equals the typed length, so suggestions show at once for the current
            // text.
            this.register.accountEdit.setThreshold(s.length());
        } else if (!s.toString().contains("@")) {
            this.register.accountEdit.setAdapter(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
