/*
 * Checks on a worker thread whether the user's profile is complete before a match, then reports to
 * messageHandler. A complete profile posts MSG_START_MATCH with the usePoint flag, which
 * MeetTaHandler turns into a normal or quick match, and marks the profile complete in prefs. An
 * incomplete profile posts MSG_INFO_INCOMPLETE, a non-zero status posts MSG_API_ERROR with the
 * server msg, and an ApiException or JSONException posts MSG_NETWORK_ERROR.
 */
package com.prisaria.love.activity;

import android.os.Bundle;
import android.os.Message;

import com.prisaria.love.api.ApiClient;
import com.prisaria.love.api.ApiException;
import com.prisaria.love.util.AppHelper;
import com.prisaria.love.util.PrefKeys;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCheckTask implements Runnable {
    final MeetTaFragment fragment;
    private final boolean usePoint;

    UserInfoCheckTask(MeetTaFragment fragment, boolean usePoint) {
        this.fragment = fragment;
        this.usePoint = usePoint;
    }

    @Override
    public void run() {
        Message msg = fragment.messageHandler.obtainMessage();
        try {
            ApiClient client = new ApiClient(fragment.getActivity());
            JSONObject result = client.getUserInfo(fragment.userId);
            if (result.getInt("status") == 0) {
                // The userinfo object inside data is what AppHelper.isProfileComplete judges; a
                // missing object fails as a JSONException.
                if (AppHelper.isProfileComplete(result.getJSONObject("data").getJSONObject("userinfo"))) {
                    msg.what = fragment.MSG_START_MATCH;
                    Bundle extra = new Bundle();
                    extra.putBoolean("isUsePoint", usePoint);
                    // MeetTaFragment reads this flag into hasFreeMeet only when its view is
                    // created, so later taps skip this check after the next reload of the screen.
                    fragment.prefs.edit().putBoolean(PrefKeys.COMPLETED_KEY, true).commit();
                    msg.setData(extra);
                    fragment.messageHandler.sendMessage(msg);
                } else {
                    msg.what = fragment.MSG_INFO_INCOMPLETE;
                    fragment.messageHandler.sendMessage(msg);
                }
            } else {
                // A non-zero status carries the server msg, which MeetTaHandler shows as a toast.
                Bundle bundle = new Bundle();
                msg.what = fragment.MSG_API_ERROR;
                bundle.putString("msg", result.getString("msg"));
                msg.setData(bundle);
                fragment.messageHandler.sendMessage(msg);
            }
        } catch (ApiException | JSONException e) {
            e.printStackTrace();
            Message errorMsg = fragment.messageHandler.obtainMessage();
            errorMsg.what = fragment.MSG_NETWORK_ERROR;
            fragment.messageHandler.sendMessage(errorMsg);
        }
    }
}
