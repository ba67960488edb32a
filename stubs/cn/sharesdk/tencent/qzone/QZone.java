// Stand-in for ShareSDK's QZone platform: its name for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

/**
 * Not a Platform subclass in this stub, unlike ShareSDK's QZone; only NAME is usable.
 */
public class QZone {
    public static final String NAME = "QZone";
}
