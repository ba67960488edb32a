/*
 * Shares a link with text and an image to Sina Weibo, QQ or QZone through ShareSDK, and reports a
 * successful share back to the server. Each share method fills a ShareParams, picks the image,
 * attaches a listener and calls share. Failure and cancel only show a toast. Completion calls
 * putMomentTransfer, which reads the pending moment id and doctor type from static fields on
 * MyApplication. Those fields and DoctorInfoNeedUpdate must be set before sharing, and they are
 * cleared once the report request finishes.
 */
package com.lorriza.docchat.c.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.JsonElement;
import com.lorriza.docchat.c.bean.FailureBean;
import com.lorriza.docchat.c.common.MyApplication;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.http.AsyncTaskListener;
import com.lorriza.docchat.c.task.AccountTask;
import com.lorriza.docchat.c.ui.redpacket.RedPacketWebActivity;

import java.util.HashMap;

/**
 * Desc    分享
 */
public class ShareUtils {

    /**
     * Weibo gets no separate title or link field here, so the url is appended straight after the
     * text with no separator. For example, text "abc" and url "/p" give "abc/p".
     */
    public static void shareWeiBo(final Context context, String url, String text, String imageUrl, boolean isRedPacketMoment) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(text + url);
        // A non-empty imageUrl is always used. Without one, a fixed local file is shared, and
        // isRedPacketMoment picks the red-packet image or the default one.
        if (StringUtil.isNullOrEmpty(imageUrl)) {
            if (isRedPacketMoment)
                sp.setImagePath("/sdcard/lorriza_doc_red.jpg");
            else sp.setImagePath("/sdcard/lorriza_doc.jpg");

        } else sp.setImageUrl(imageUrl);
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Only a completed share reaches the server report; error and cancel just show a
                // toast.
                putMomentTransfer(context);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(context, "转发失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(context, "转发取消");
            }
        });// 设置分享事件回调
        // 执行图文分享
        weibo.share(sp);

    }

    /**
     * The title is made a link to url, and the text is sent separately rather than joined to the
     * url as for Weibo.
     */
    public static void shareQQ(final Context context, String url, String title, String text, String imageUrl, boolean isRedPacketMoment) {
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(text);
        if (StringUtil.isNullOrEmpty(imageUrl)) {
            if (isRedPacketMoment)
                sp.setImagePath("/sdcard/lorriza_doc_red.jpg");
            else sp.setImagePath("/sdcard/lorriza_doc.jpg");
        } else sp.setImageUrl(imageUrl);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                putMomentTransfer(context);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtil.showToast(context, "转发失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtil.showToast(context, "转发取消");
            }
        });// 设置分享事件回调
        // 执行图文分享
        qq.share(sp);
    }

    /**
     * Builds the same title, link, text and image parameters as the QQ share, plus the site name
     * and site link fields.
     */
    public static void shareQQZone(final Context context, String url, String title, String text, String imageUrl, boolean isRedPacketMoment) {

        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url);
        sp.setText(text);
        if (StringUtil.isNullOrEmpty(imageUrl)) {
            if (isRedPacketMoment)
                sp.setImagePath("/sdcard/lorriza_doc_red.jpg");
            else sp.setImagePath("/sdcard/lorriza_doc.jpg");
        } else sp.setImageUrl(imageUrl);
        sp.setSite("示例应用");
        sp.setSiteUrl("http://www.site.example");
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // The QZone share goes ahead only when the QQ client is valid. Otherwise the method shows
        // an open-failed toast and shares nothing.
        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
        if(!qq.isClientValid()){
            ToastUtil.showToast(context, "打开应用失败，请确认应用正常安装后重试");
        }else {
            qzone.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap hashMap) {
                    putMomentTransfer(context);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ToastUtil.showToast(context, "转发失败");
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ToastUtil.showToast(context, "转发取消");
                }
            });// 设置分享事件回调// 执行图文分享
            qzone.share(sp);
        }
    }

    /**
     * A null context does nothing at all. Otherwise shareInCommentList is set even when no report
     * is sent. The report needs DoctorInfoNeedUpdate to be true and both the moment id and doctor
     * type to be non-empty.
     */
    public static void putMomentTransfer(Context context) {
        if (context != null) {
            MyApplication.shareInCommentList = true;
            if (MyApplication.DoctorInfoNeedUpdate &&
                    !"".equals(MyApplication.SHARE_DOCTOR_TYPE) &&
                    !"".equals(MyApplication.SHARE_MOMENTID)) {
                // Final copy of the context so the anonymous listener below can use it.
                final Context finalContext = context;
                new AccountTask().putMomentTransfer(context,
                        MyApplication.SHARE_MOMENTID,
                        MyApplication.SHARE_DOCTOR_TYPE,
                        "",
                        new AsyncTaskListener<JsonElement>() {
                            @Override
                            public void onSuccess(JsonElement bean) {
                                ToastUtil.showToast(finalContext, "转发成功");
                                // The red-packet page opens only when the response has a hongbaoId
                                // that is neither empty nor "0". For example, "0" gives just the
                                // success toast.
                                if (bean != null && bean.getAsJsonObject().has("hongbaoId") && !TextUtils.isEmpty(bean.getAsJsonObject().get("hongbaoId").getAsString())
                                        && !"0".equals(bean.getAsJsonObject().get("hongbaoId").getAsString())) {
                                    // The hongbao id is put into the TO_HONGBAO_INFO format string
                                    // to build the page address.
                                    finalContext.startActivity(RedPacketWebActivity.getStartIntent(finalContext, String.format(APIConstant.TO_HONGBAO_INFO, bean.getAsJsonObject().get("hongbaoId").getAsString()), "红包领取记录"));
                                }
                            }

                            @Override
                            public void onFailure(FailureBean bean) {
                                super.onFailure(bean);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Clears the pending share state in onFinish, so a later completed
                                // share without a new moment sends no second report.
                                MyApplication.SHARE_MOMENTID = "";
                                MyApplication.SHARE_DOCTOR_TYPE = "";
                                MyApplication.DoctorInfoNeedUpdate = false;
                            }
                        });

            }
        }
    }
}
