/*
 * Shares a moment to five targets: share_friend and share_timeline through WXHelper, and
 * share_weibo, share_qq and share_qq_moment through ShareUtils. onCreate reads the moment id,
 * description, image URL and red-packet flag from the Intent, builds the share link from the id,
 * and precomputes titles cut to 20 characters plus an ellipsis. Each button passes these values on
 * and then finishes the activity. The two WXHelper paths first load the image and share from the
 * loader's callback, with a null bitmap if loading fails.
 */
package com.lorriza.docchat.c.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.UserManager;
import com.lorriza.docchat.c.common.WXHelper;
import com.lorriza.docchat.c.http.APIConstant;
import com.lorriza.docchat.c.ui.base.BaseTopActivity;
import com.lorriza.docchat.c.utils.ShareUtils;
import com.lorriza.docchat.c.utils.StringUtil;

public class ShareMessageActivity extends BaseTopActivity {
    /**
     * All share data is set once in onCreate and only read by onClick after that.
     */
    String momentId;
    String desc, imageUrl;
    String url, name, shareTitle;
    String title, shareTimeLne, shareDesc;
    boolean isRedPacketMoment;

    /**
     * The four values travel as plain extras keyed by field name, and onCreate treats a missing
     * red-packet flag as false.
     */
    public static Intent getStartIntent(Context context, String momentId, String desc, String imageUrl, boolean isRedPacket) {
        Intent intent = new Intent(context, ShareMessageActivity.class);
        intent.putExtra("momentId", momentId);
        intent.putExtra("desc", desc);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("isRedPacketMoment", isRedPacket);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_message_layout);
        setMode(MODE_NONE);
        momentId = getIntent().getStringExtra("momentId");
        desc = getIntent().getStringExtra("desc");
        imageUrl = getIntent().getStringExtra("imageUrl");
        isRedPacketMoment = getIntent().getBooleanExtra("isRedPacketMoment", false);
        // The moment id fills the format placeholder in APIConstant.SHARE_DOCTOR_MOMENT to form
        // the shared link.
        url = String.format(APIConstant.SHARE_DOCTOR_MOMENT, momentId);
        // name is set only when there is a current user with a non-empty name; otherwise the field
        // stays null.
        if (UserManager.getInstance().getCurrentUser() != null
                && !StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getName())) {
            name = UserManager.getInstance().getCurrentUser().getName();
        }
        // Red-packet moments use a fixed title; others use the description cut to 20 characters. A
        // 25-character desc becomes its first 20 characters plus "...", while one of 20 or fewer
        // is kept whole.
        shareTitle = (isRedPacketMoment ? "转发动态,红包任意领": (desc.length() > 20 ?  desc.substring(0, 20)+"..." : ""+desc));
        // The timeline title applies the same 20-character cut whatever the red-packet flag is.
        shareTimeLne = desc.length() > 20 ? desc.substring(0, 20)+"..." : ""+desc;
        // This uses the same cut, except that a non-red-packet moment with an empty desc gets a
        // fixed placeholder text instead.
        shareDesc = isRedPacketMoment ? (desc.length() > 20 ? desc.substring(0, 20)+"..." : desc) : (TextUtils.isEmpty(desc) ? "暂无动态" : (desc.length() > 20 ? desc.substring(0, 20)+"..." : desc));
    }

    @OnClick({R.id.back, R.id.share_friend, R.id.share_timeline, R.id.share_weibo, R.id.share_qq, R.id.share_qq_moment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share_friend:
                // The image loads asynchronously and the share runs in a callback, so finish()
                // below is reached before the share call is made.
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Red-packet moments use shareTitle and the red_p_icon drawable; others
                        // use name followed by a fixed suffix, plus share_icon. The last argument
                        // is false here and true in the timeline branch.
                        WXHelper.getInstance().shareWebPage(mActivity, url, (isRedPacketMoment ? shareTitle : (name + "发布的动态")), desc, loadedImage,
                                (isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon), false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // If loading fails, the same share goes ahead with no bitmap.
                        WXHelper.getInstance().shareWebPage(mActivity, url, (isRedPacketMoment ? shareTitle : (name + "发布的动态")), desc, null,
                                (isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon), false);
                    }
                });
                finish();
                break;

            case R.id.share_timeline:
                ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The title is shareTimeLne unless it is empty, in which case the
                        // name-based title is used; red-packet moments pass a null bitmap even
                        // after a successful load.
                        WXHelper.getInstance().shareWebPage(mActivity, url,
                                StringUtil.isNullOrEmpty(shareTimeLne) ? (name + "发布的动态") : shareTimeLne, desc, isRedPacketMoment ? null : loadedImage,
                                isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        WXHelper.getInstance().shareWebPage(mActivity, url,
                                StringUtil.isNullOrEmpty(shareTimeLne) ? (name + "发布的动态") : shareTimeLne, desc, null,
                                isRedPacketMoment ? R.drawable.red_p_icon : R.drawable.share_icon, true);
                    }
                });
                finish();
                break;
            case R.id.share_weibo:
                // Weibo and both QQ targets get the image URL rather than a bitmap, so nothing is
                // preloaded here.
                ShareUtils.shareWeiBo(mActivity, url, desc, imageUrl, isRedPacketMoment);
                finish();
                break;
            case R.id.share_qq:
                // The QQ share uses the same title choice as share_friend.
                ShareUtils.shareQQ(mActivity, url, isRedPacketMoment ? shareTitle : (name + "发布的动态"), desc, imageUrl, isRedPacketMoment);
                finish();
                break;
            case R.id.share_qq_moment:
                // The QQ Zone share uses the same title choice as share_timeline.
                ShareUtils.shareQQZone(mActivity, url, StringUtil.isNullOrEmpty(shareTimeLne) ? (name + "发布的动态") : shareTimeLne, desc, imageUrl, isRedPacketMoment);
                finish();
                break;
        }
    }
}
