/*
 * Stand-in for the Tencent QQ SDK's sign-in, a service that can't be had here: login completes at
 * once, on the main thread, with an identity the stand-in makes itself and keeps on this device,
 * and hands it to the app's listener as the SDK does (openid, access_token).
 */
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQAuth {

    private final Context context;
    private QQToken token;

    private QQAuth(Context context) {
        this.context = context;
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth(context.getApplicationContext());
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("qq_sign_in_stand_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString("openid", openId).commit();
        }
        token = new QQToken(openId, UUID.randomUUID().toString().replace("-", ""));
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", token.openId);
            response.put("access_token", token.accessToken);
            response.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public QQToken getQQToken() {
        return token;
    }
}
