// Stand-in for ShareSDK's QQ platform: its name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qq;

/**
 * Not a Platform subclass in this stub, unlike ShareSDK's QQ; only NAME is usable.
 */
public class QQ {
    public static final String NAME = "QQ";
}
