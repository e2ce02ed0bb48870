/*
 * Fetches the last match time on a worker thread and reports it to the fragment's messageHandler.
 * Status 0 posts MSG_LOAD_OK with the server msg and the lasttime and currenttime strings, which
 * MeetTaHandler parses into a countdown. Any other status posts MSG_LOAD_FAILED with only msg. An
 * ApiException or JSONException, such as a missing data object, posts MSG_NETWORK_ERROR with no
 * data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class LoadStatusTask implements Runnable {
    final MeetTaFragment fragment;

    LoadStatusTask(MeetTaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message message = fragment.messageHandler.obtainMessage();
        try {
            ApiClient client = new ApiClient(fragment.getActivity());
            JSONObject result = client.getLastMatchTime();
            if (result.getInt("status") == 0) {
                message.what = fragment.MSG_LOAD_OK;
                Bundle bundle = new Bundle();
                bundle.putString("msg", result.getString("msg"));
                // Both times come from the data object as formatted strings; they are not parsed
                // here.
                bundle.putString("lasttime", result.getJSONObject("data").getString("last_time"));
                bundle.putString("currenttime", result.getJSONObject("data").getString("current_time"));
                message.setData(bundle);
                fragment.messageHandler.sendMessage(message);
            } else {
                message.what = fragment.MSG_LOAD_FAILED;
                Bundle bundle = new Bundle();
                bundle.putString("msg", result.getString("msg"));
                message.setData(bundle);
                fragment.messageHandler.sendMessage(message);
            }
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            // A fresh message is obtained so the error carries none of the what or data set before
            // the failure.
            Message message1 = fragment.messageHandler.obtainMessage();
            message1.what = fragment.MSG_NETWORK_ERROR;
            fragment.messageHandler.sendMessage(message1);
        }
    }
}
