/*
 * Asks the server through ApiClient.follow to follow uid, passes from along, and posts the result
 * to the fragment's handler. Status 0 maps to msgFollowSuccess, -1003 to msgFollowLimit, and any
 * other status to msgFollowFailed. Each of these carries the server's "msg" and the original from,
 * which UserInfoHandler later uses for the point deduction and the retry. API and JSON failures
 * post msgServerError without data.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class FollowTask implements Runnable {
    private final String uid; private final String from;
    final UserInfoFragment activity;

    FollowTask(UserInfoFragment fragment, String uid, String from) {
        this.activity = fragment;
        this.uid = uid;
        this.from = from;
    }
    @Override
    public void run() {
        try {
            Message msg = activity.handler.obtainMessage();
            Bundle bundle = new Bundle();
            JSONObject json = new ApiClient(activity.getActivity()).follow(uid, from);
            int status = json.getInt("status");
            if(status == 0){
                msg.what = activity.msgFollowSuccess;
            }
            else if(status == -1003){
                msg.what = activity.msgFollowLimit;
            }
            else{
                msg.what = activity.msgFollowFailed;
            }
            bundle.putString("msg", json.getString("msg"));
            // UserInfoHandler calls equals on "from" for a follow success, so from should not be
            // null.
            bundle.putString("from", from);
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message msg = activity.handler.obtainMessage();
            msg.what = activity.msgServerError;
            activity.handler.sendMessage(msg);
        } catch (NullPointerException e){
            e.printStackTrace();

        }
    }
}
