/*
 * Asks the server through ApiClient.unfollow to stop following uid and posts the outcome to the
 * fragment's handler. Status 0 becomes msgUnfollowSuccess and any other status msgUnfollowFailed,
 * both with the server's "msg" text. An ApiException or JSONException, including a missing
 * "status" or "msg", is logged and reported as msgServerError with no Bundle.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class UnfollowTask implements Runnable {
    private final String uid;
    final UserInfoFragment activity;

    UnfollowTask(UserInfoFragment fragment, String uid) {
        this.activity = fragment;
        this.uid = uid;
    }
    @Override
    public void run() {
        try {
            Message msg = activity.handler.obtainMessage();
            Bundle bundle = new Bundle();
            JSONObject json = new ApiClient(activity.getActivity()).unfollow(uid);
            int status = json.getInt("status");
            if(status == 0){
                msg.what = activity.msgUnfollowSuccess;
            }
            else{
                msg.what = activity.msgUnfollowFailed;
            }
            bundle.putString("msg", json.getString("msg"));
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message msg = activity.handler.obtainMessage();
            msg.what = activity.msgServerError;
            activity.handler.sendMessage(msg);
        }
    }
}
