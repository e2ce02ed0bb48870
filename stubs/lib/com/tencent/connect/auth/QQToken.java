/*
 * Stand-in for the Tencent QQ SDK's token: the identity the stand-in sign-in made.
 */
package com.tencent.connect.auth;

public class QQToken {

    final String openId;
    final String accessToken;

    QQToken(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }
}
