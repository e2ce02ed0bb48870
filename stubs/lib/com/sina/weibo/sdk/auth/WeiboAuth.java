/*
 * Stand-in for the Weibo SDK's app registration, a sign-in service that can't be had here.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    final Context context;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context.getApplicationContext();
    }
}
