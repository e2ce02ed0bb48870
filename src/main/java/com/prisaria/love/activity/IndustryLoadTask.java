/*
 * Fetches the industry list on a worker thread and posts the outcome to the selection screen's
 * handler. A zero status posts msgLoaded with the industry_list array as a JSON string under
 * "json". A non-zero status posts msgFailed. A failed request or parse posts msgError. The
 * server's "msg" is attached in both non-error cases.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class IndustryLoadTask implements Runnable {
    final Activity_Select_Industry industry;

    IndustryLoadTask(Activity_Select_Industry activity_Select_Industry) {
        this.industry = activity_Select_Industry;
    }

    @Override
    public void run() {
        Message msg = this.industry.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            JSONObject response = new ApiClient(this.industry).getIndustryList();
            if (response.getInt("status") == 0) {
                msg.what = this.industry.msgLoaded;
                // Only the array is forwarded, as text; IndustryHandler caches that string in
                // preferences and parses it.
                bundle.putString("json", response.getJSONObject("data").getJSONArray("industry_list").toString());
            } else {
                msg.what = this.industry.msgFailed;
            }
            // Read in both outcomes; if "msg" is missing, getString throws and even a successful
            // load is reported as msgError.
            bundle.putString("msg", response.getString("msg"));
            msg.setData(bundle);
            this.industry.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            // A fresh message is used, so any partly filled bundle from the failed attempt is not
            // sent.
            Message errorMsg = this.industry.handler.obtainMessage();
            errorMsg.what = this.industry.msgError;
            this.industry.handler.sendMessage(errorMsg);
        }
    }
}
