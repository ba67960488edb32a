/*
 * A clickable text span that passes its url to a listener on click. It draws the text in a custom
 * color, or in the paint's linkColor, with underline, shadow and background removed.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    private String url = null;
    /**
     * -1 marks that no custom color was given, so updateDrawState falls back to linkColor.
     */
    private int color = -1;
    private OnLinkClickListener listener = null;

    public LinkSpan(String url, int color, OnLinkClickListener listener) {
        this.url = url;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes clicks do nothing.
        if (listener != null) listener.onLinkClick(widget, this, url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first; the lines after it override
        // color, shadow, underline and background.
        super.updateDrawState(ds);
        if (color == -1) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(color);
        }
        ds.clearShadowLayer();
        ds.setUnderlineText(false);
        ds.bgColor = 0;
    }

    public interface OnLinkClickListener {
        void onLinkClick(View widget, LinkSpan span, String url);
    }
}
