/*
 * Asks the server, off the UI thread, whether an account name is free, and reports back to the
 * registration screen by posting a Message to its handler. A msgAccountChecked message with a
 * "msg" string goes out when the account is taken or the server returns a non-zero status. When
 * the account is available, nothing is sent. API or JSON failures post msgError with no data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.R;
import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class AccountCheckTask implements Runnable {
    final Activity_Register register;
    private final String account;

    AccountCheckTask(Activity_Register activity_Register, String account) {
        this.register = activity_Register;
        this.account = account;
    }

    @Override
    public void run() {
        try {
            // The message is obtained before the request so both reply branches can fill it; the
            // error branch obtains a fresh one of its own.
            Message msg = this.register.handler.obtainMessage();
            Bundle bundle = new Bundle();
            JSONObject response = new ApiClient(this.register).checkAccount(this.account);
            int status = response.getInt("status");
            Log.d(DisplayConfig.logTag, "json check==> " + response.toString());
            if (status == 0) {
                // An is_available of 0 means taken; any other value falls through without a
                // message, so the screen hears nothing when the name is free.
                if (response.getJSONObject("data").getInt("is_available") == 0) {
                    msg.what = this.register.msgAccountChecked;
                    bundle.putString("msg", this.register.getResources().getString(R.string.account_not_available));
                    msg.setData(bundle);
                    this.register.handler.sendMessage(msg);
                }
            } else {
                // A non-zero status forwards the server's "msg" under msgAccountChecked, the same code
                // as the unavailable case.
                msg.what = this.register.msgAccountChecked;
                bundle.putString("msg", response.getString("msg"));
                msg.setData(bundle);
                this.register.handler.sendMessage(msg);
            }
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message errorMsg = this.register.handler.obtainMessage();
            errorMsg.what = this.register.msgError;
            this.register.handler.sendMessage(errorMsg);
        } catch (NullPointerException e) {
            // A NullPointerException is only logged; unlike the API and JSON failures, no message
            // reaches the handler.
            e.printStackTrace();
        }
    }
}
