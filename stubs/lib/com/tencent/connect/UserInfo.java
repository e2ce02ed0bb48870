/*
 * Stand-in for the Tencent QQ SDK's profile call, a sign-in service that can't be had here: it
 * answers, on the main thread, with a profile made from the stand-in's own identity (nickname,
 * gender, no picture).
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final JSONObject profile = new JSONObject();
        try {
            profile.put("ret", 0);
            profile.put("nickname", "QQ" + token.getOpenId().substring(0, 6));
            profile.put("gender", "男");
            profile.put("figureurl_qq_2", "");
            profile.put("figureurl_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(profile);
            }
        });
    }
}
