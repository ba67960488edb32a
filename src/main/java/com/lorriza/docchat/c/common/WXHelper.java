/*
 * Wraps the WeChat SDK behind one lazily created instance. The IWXAPI is made and registered when
 * first needed, and every pay or share request ends in send, which checks that WeChat is installed
 * before handing the request over. Sharing builds a WXMediaMessage, shrinks the thumbnail and
 * picks chat or timeline by a flag. Paying first stores the screen to return to, then fills a
 * PayReq from the server's prepay data.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorriza.docchat.c.utils.ToastUtil;
import com.lorriza.docchat.c.utils.ToolUtils;

import java.util.UUID;

/**
 * WeChat pay and share. Each request is handed to WeChat; its answer comes back to the wxapi entry
 * activity. When WeChat is not installed nothing is sent and the user is told so.
 */
public class WXHelper {

    /** The app's WeChat ids, from the WeChat open platform. */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

    /**
     * volatile, so a thread that sees a non-null INSTANCE also sees it fully constructed, which
     * the double-checked lock in getInstance relies on.
     */
    private static volatile WXHelper INSTANCE;
    /**
     * Shared by every call. It is null until retToWx runs, and getWxApi fills it on demand.
     */
    private IWXAPI mWxApi;

    private WXHelper() {
    }

    /**
     * Checks once without the lock, then again inside it, so two threads racing on first use still
     * create only one instance.
     */
    public static WXHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (WXHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WXHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 注册到微信: done once at app start.
     */
    public void retToWx(Context context) {
        // Uses the application context, so the API does not keep an activity alive after it
        // closes.
        mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID);
        mWxApi.registerApp(WX_APP_ID);
    }

    public IWXAPI getWxApi() {
        if (mWxApi == null) {
            // Falls back to the application object when retToWx was not called at start, so later
            // sends still find an API.
            retToWx(MyApplication.mApplication);
        }
        return mWxApi;
    }

    /**
     * Pays the server's prepay order in WeChat. activityName is the screen that a successful
     * payment returns to (WXPayEntryActivity opens it again).
     */
    public void pay(Context context, String prepayId, String timestamp, String activityName) {
        // Written before the request leaves, because the result comes back in a different activity
        // that needs this name; it is written even when WeChat turns out to be missing.
        SharedPreferencesManager.getInstance().setPayIntentActivity(activityName);
        PayReq req = new PayReq();
        req.appId = WX_APP_ID;
        req.partnerId = WX_PARTNER_ID;
        req.prepayId = prepayId;
        // The fixed package value that a WeChat pay request carries.
        req.packageValue = "Sign=WXPay";
        // A random UUID with its four dashes removed leaves 32 hex characters, giving each request
        // a fresh nonce.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // The timestamp is passed through exactly as the server gave it.
        req.timeStamp = timestamp;
        send(context, req);
    }

    public void shareWebPage(Context context, String url, String title, String description,
                             Bitmap thumb, boolean toTimeline) {
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A null thumb skips cutDownBitmap, so the page is shared without a thumbnail.
        if (thumb != null) {
            msg.setThumbImage(ToolUtils.cutDownBitmap(thumb));
        }
        sendMessage(context, msg, toTimeline, "webpage");
    }

    /**
     * The same, with defaultThumbRes as the thumbnail when thumb is null.
     */
    public void shareWebPage(Context context, String url, String title, String description,
                             Bitmap thumb, int defaultThumbRes, boolean toTimeline) {
        if (thumb == null) {
            // decodeResource returns null when the resource cannot be decoded, in which case the
            // share goes on without a thumbnail.
            thumb = BitmapFactory.decodeResource(context.getResources(), defaultThumbRes);
        }
        shareWebPage(context, url, title, description, thumb, toTimeline);
    }

    /**
     * Shares a picture, with a thumbWidth x thumbHeight thumbnail of it.
     */
    public void shareWebImg(Context context, Bitmap bitmap, boolean toTimeline, int thumbWidth, int thumbHeight) {
        if (bitmap == null) {
            // A null picture sends nothing and shows no message.
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Math.max(1, ...) keeps a zero or negative size away from createScaledBitmap, which
        // throws on sizes below 1; for example, 0 x 150 becomes 1 x 150.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, Math.max(1, thumbWidth), Math.max(1, thumbHeight), true);
        msg.setThumbImage(ToolUtils.cutDownBitmap(thumb));
        sendMessage(context, msg, toTimeline, "img");
    }

    private void sendMessage(Context context, WXMediaMessage msg, boolean toTimeline, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current time in milliseconds gives each request a transaction
        // id, such as "img" followed by the millis.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // true posts to the timeline, and false sends to a chat chosen inside WeChat.
        req.scene = toTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(context, req);
    }

    private void send(Context context, BaseReq req) {
        IWXAPI api = getWxApi();
        // Checked on every send rather than once at registration, so WeChat being removed while
        // the app runs is still caught.
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还没有安装微信");
            return;
        }
        api.sendReq(req);
    }
}
