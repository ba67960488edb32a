/*
 * Shows a full-width bottom dialog offering two WeChat targets for sharing a web page: a friend or
 * the timeline. Both buttons share one listener. It records the choice in isTimeLine, loads the
 * thumbnail with Universal Image Loader, and shares through WXHelper when loading ends. If the
 * image fails to load, the share goes out with a null bitmap. The caller's callback and the
 * dismissal run right after loading starts, before the share itself happens.
 */
package com.lorriza.docchat.c.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.WXHelper;

public class ShareDialogUtils {

    private Dialog mShareDialog;
    /**
     * Held as a field because the image listener reads it later, when loading completes. At that
     * point it holds the latest choice.
     */
    private boolean isTimeLine;

    /**
     * Told which target was tapped: true means timeline, false means a friend.
     */
    public interface callback {
        void call(boolean isTimeLine);
    }

    public void showWehatDialog(final Context context, final String url, final String title
            , final String desc, final String img, final callback callback) throws Exception {

        mShareDialog = new Dialog(context, R.style.loading_dialog);
        View addView = LayoutInflater.from(context).inflate(R.layout.wechat_share_item_url, null);
        mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mShareDialog.setContentView(addView);
        mShareDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes();
        // Setting the width to the screen width makes the bottom dialog span the whole screen.
        p.width = context.getResources().getDisplayMetrics().widthPixels;
        mShareDialog.getWindow().setAttributes(p);
        mShareDialog.getWindow().setGravity(Gravity.BOTTOM);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.share_friend:
                        isTimeLine = false;
                        break;

                    case R.id.share_timeline:
                        isTimeLine = true;
                        break;
                }

                // Loading is asynchronous, so the share runs later. A failed load still shares,
                // just without a thumbnail.
                ImageLoader.getInstance()
                        .loadImage(img, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                WXHelper.getInstance().shareWebPage(context, url, title, desc,
                                        loadedImage, R.drawable.share_icon, isTimeLine);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                WXHelper.getInstance().shareWebPage(context, url, title, desc,
                                        null, R.drawable.share_icon, isTimeLine);
                            }
                        });
                // The callback fires as soon as loading has started, not once the share is done.
                if (callback != null) {
                    callback.call(isTimeLine);
                }

                // Dismissing the dialog does not cancel the pending load, so the share still goes
                // out afterwards.
                if (mShareDialog != null) {
                    mShareDialog.dismiss();
                }
            }
        };

        addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
        addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);
        mShareDialog.show();
    }

}
