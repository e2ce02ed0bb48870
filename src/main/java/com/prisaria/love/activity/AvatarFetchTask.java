/*
 * Uploads the image at the fragment's avatarPath through ApiClient.setAvatar and reports the
 * result to the fragment's handler. Status 0 sends msgAvatarLoaded with the new URL read from
 * data.avatar, and any other status sends msgAvatarFailed; both carry the server's "msg". An
 * ApiException or JSONException sends msgServerError with no Bundle.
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

class AvatarFetchTask implements Runnable {
    final UserInfoFragment activity;

    AvatarFetchTask(UserInfoFragment fragment) {
        this.activity = fragment;
    }
    @Override
    public void run() {
        // This message is sent only on the normal path. The JSONException branch obtains a
        // separate errorMsg.
        Message msg = activity.handler.obtainMessage();
        Bundle bundle = new Bundle();
        try {
            ApiClient api = new ApiClient(activity.getActivity());
            JSONObject json = api.setAvatar(activity.avatarPath);
            int status = json.getInt("status");
            if(status == 0){
                Log.d(DisplayConfig.logTag, json.toString());
                msg.what = activity.msgAvatarLoaded;
                bundle.putString("avatar", json.getJSONObject("data").getString("avatar"));
            }
            else {
                msg.what = activity.msgAvatarFailed;
            }
            // Both branches read "msg". If it is missing, this throws after msg.what is already
            // set, and the catch reports a server error instead.
            bundle.putString("msg", json.getString("msg"));
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message errorMsg = activity.handler.obtainMessage();
            errorMsg.what = activity.msgServerError;
            activity.handler.sendMessage(errorMsg);
        }
    }
}
