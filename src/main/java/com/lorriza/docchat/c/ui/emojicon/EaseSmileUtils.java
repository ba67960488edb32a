/*
 * Wraps message text in a SpannableString, unchanged, for TextViews that take a Spannable.
 */
package com.lorriza.docchat.c.ui.emojicon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Message text ready for a TextView with its expressions in place. The expressions of this app are
 * Unicode emoji (EaseDefaultEmojiconDatas), which the system font draws itself, so the text needs
 * no replacing and comes back as a Spannable of itself.
 */
public class EaseSmileUtils {

    /**
     * Null becomes an empty string, so callers always get a non-null Spannable back.
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text == null ? "" : text);
    }
}
