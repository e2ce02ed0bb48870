/*
 * Requests a normal match on a worker thread and reports to messageHandler. Status 0 posts
 * MSG_MATCH_OK with the data.user object as a JSON string under json; any other status posts
 * MSG_SERVER_ERROR. Both carry the server msg, which the handler shows on error. An ApiException
 * or JSONException posts MSG_NETWORK_ERROR.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class NormalMatchTask implements Runnable {
    final MeetTaFragment fragment;

    NormalMatchTask(MeetTaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Message message = fragment.messageHandler.obtainMessage();
            Bundle extra = new Bundle();
            ApiClient client = new ApiClient(fragment.getActivity());
            JSONObject result = client.createMatch();
            if (result.getInt("status") == 0) {
                message.what = fragment.MSG_MATCH_OK;
                extra.putString("json", result.getJSONObject("data").getJSONObject("user").toString());
            } else {
                message.what = fragment.MSG_SERVER_ERROR;
            }
            // msg is read after either branch, so a reply without it fails as a JSONException even
            // when status is 0.
            extra.putString("msg", result.getString("msg"));
            message.setData(extra);
            fragment.messageHandler.sendMessage(message);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            // A fresh message is used so the error carries none of the partly filled data.
            Message message = fragment.messageHandler.obtainMessage();
            message.what = fragment.MSG_NETWORK_ERROR;
            fragment.messageHandler.sendMessage(message);
        }
    }
}
