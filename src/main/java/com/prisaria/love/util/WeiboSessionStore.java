/*
 * Persists a Weibo OAuth2 access token in the SharedPreferences file "com_weibo_sdk_android" as
 * uid, token string and expiry time under three keys. saveAccessToken writes them, readAccessToken
 * rebuilds a token from them and clearAccessToken empties the file. Each method does nothing, or
 * returns null, when given a null context.
 */
package com.prisaria.love.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class WeiboSessionStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    public static void saveAccessToken(Context context, com.sina.weibo.sdk.auth.Oauth2AccessToken token) {
        if (context == null || token == null) {
            return ;
        }

        SharedPreferences pref = 
            context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        // commit writes synchronously and blocks the calling thread until the disk write
        // completes.
        editor.commit();
    }

    public static com.sina.weibo.sdk.auth.Oauth2AccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }

        // A new token is returned even if nothing was saved; then uid and token are empty strings
        // and the expiry is 0, so callers must check the fields rather than test for null.
        com.sina.weibo.sdk.auth.Oauth2AccessToken token = new com.sina.weibo.sdk.auth.Oauth2AccessToken();
        SharedPreferences pref = 
            context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    public static void clearAccessToken(Context context) {
        if (context == null) {
            return ;
        }

        SharedPreferences pref = 
            context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        Editor editor = pref.edit();
        // Removes every key in this preferences file, not only the three written by
        // saveAccessToken.
        editor.clear();
        editor.commit();
    }
}
