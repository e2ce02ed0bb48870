/*
 * Stand-in for the Tencent QQ SDK's entry class, a sign-in service that can't be had here.
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
    }
}
