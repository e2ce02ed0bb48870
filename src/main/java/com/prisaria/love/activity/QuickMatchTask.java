/*
 * Requests a quick match paid with points on a worker thread and reports to messageHandler. Status
 * 0 marks usedHeart and posts MSG_MATCH_OK with the data.user object as JSON under json; any other
 * status posts MSG_SERVER_ERROR. Both carry the server msg. An ApiException or JSONException posts
 * MSG_NETWORK_ERROR instead.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.image.DisplayConfig;

import org.json.JSONException;
import org.json.JSONObject;

class QuickMatchTask implements Runnable {
    final MeetTaFragment fragment;

    QuickMatchTask(MeetTaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            Message message = fragment.messageHandler.obtainMessage();
            Bundle extra = new Bundle();
            ApiClient client = new ApiClient(fragment.getActivity());
            JSONObject result = client.quickMatch();
            if (result.getInt("status") == 0) {
                // Set before the message is sent, so MeetTaHandler sees it when MSG_MATCH_OK
                // arrives and charges 2 points.
                fragment.usedHeart = true;
                message.what = fragment.MSG_MATCH_OK;
                Log.d(DisplayConfig.logTag, "match_quick ==>" + result.toString());
                extra.putString("json", result.getJSONObject("data").getJSONObject("user").toString());
            } else {
                message.what = fragment.MSG_SERVER_ERROR;
            }
            extra.putString("msg", result.getString("msg"));
            message.setData(extra);
            fragment.messageHandler.sendMessage(message);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message message = fragment.messageHandler.obtainMessage();
            message.what = fragment.MSG_NETWORK_ERROR;
            fragment.messageHandler.sendMessage(message);
        }
    }
}
