/*
 * Wraps one Glide call, whose request is tied to the lifecycle of the given Context.
 */
package com.lorriza.docchat.c.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads pictures that may be animated: Glide plays a GIF and shows any other image still.
 */
public class GlideHelper {

    /**
     * Glide decides from the loaded data whether to animate, so no check of the URL is made here.
     */
    public void LoadGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
