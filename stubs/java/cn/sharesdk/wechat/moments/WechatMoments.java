/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments: the WeChat-Moments platform, by name only
 * (nothing is sent, see cn.sharesdk.onekeyshare.OnekeyShare).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
