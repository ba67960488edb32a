// Stand-in for ShareSDK's Wechat platform (WeChat): its name for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

/**
 * Not a Platform subclass in this stub, unlike ShareSDK's Wechat; only NAME is usable.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
