/*
 * Builds its whole view in the constructor: a single ImageView fills a fullscreen black dialog.
 * The image comes straight from the bitmap, or else through ImageLoaderHelper's shared loader,
 * using display options keyed to a placeholder drawable. A bitmap wins when both are given, and
 * with neither a bitmap nor a non-empty url the dialog opens empty.
 */
package com.lorriza.docchat.c.view.photoview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.c.R;
import com.lorriza.docchat.c.common.ImageLoaderHelper;

/**
 * A picture shown full screen on black; a tap anywhere closes it. It shows the given bitmap, or,
 * without one, loads url (a web address, or a local file path). While an avatar loads, the default
 * avatar for sex ("女" or other) is shown; an empty sex shows nothing meanwhile.
 */
public class PicShowDialog extends Dialog {

    public PicShowDialog(Activity activity, Bitmap bitmap, String sex, String url) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Window features have to be requested before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(imageView);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else if (!TextUtils.isEmpty(url)) {
            // A placeholder of 0 is passed when sex is empty. Any non-empty sex other than "女",
            // such as "男" or any other text, gets the man avatar.
            int placeholder = TextUtils.isEmpty(sex) ? 0
                    : "女".equals(sex) ? R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man;
            DisplayImageOptions options = ImageLoaderHelper.getInstance().getDisplayOptions(placeholder);
            // A leading slash marks a local file path, which getFileUri turns into a URI for the
            // loader; anything else, such as an http address, is passed as is.
            String uri = url.startsWith("/") ? ImageLoaderHelper.getFileUri(url) : url;
            ImageLoaderHelper.getInstance().displayImage(uri, imageView, options);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
    }
}
