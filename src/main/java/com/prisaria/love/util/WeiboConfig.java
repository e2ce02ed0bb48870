/*
 * Shared settings for the Weibo OAuth2 authorization request; interface String constants are
 * implicitly public static final and are inlined into the classes that use them.
 */
package com.prisaria.love.util;

public interface WeiboConfig {
    /**
     * 授权 appKey
     */
    public static final String appKey      = "YOUR_APP_KEY";

    /**
     * 授权时填写的 RedirectUrl
     */
    public static final String redirectUrl = "https://api.weibo.com/oauth2/default.html";

    /**
     * 授权的 Scope
     */
    public static final String scope       = "email,direct_messages_read,direct_messages_write,"
                                           + "friendships_groups_read,friendships_groups_write,"
                                           + "statuses_to_me_read,follow_app_official_microblog,"
                                           + "invitation_write";
}
