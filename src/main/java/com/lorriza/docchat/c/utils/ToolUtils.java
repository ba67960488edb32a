/*
 * Static helpers: showing and hiding the soft keyboard for the activity's focused view, dp to
 * pixel conversion with rounding, and shrinking a bitmap for a share thumbnail.
 */
package com.lorriza.docchat.c.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard, dp and share-thumbnail helpers for the article screen.
 */
public class ToolUtils {

    /** Longest side of a share thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;

    public static void openSoftKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Without a focused view the keyboard is toggled, which shows it when hidden.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    public static void closeSoftKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Falls back to the decor view's window token, so the keyboard can be hidden even when
            // nothing has focus.
            focus = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public static int dp2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Scales the bitmap down so its longer side is at most 150 px, keeping its shape, as a share
     * thumbnail has to be small. A smaller bitmap (or null) is returned as it is.
     */
    public static Bitmap cutDownBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longer = Math.max(width, height);
        if (longer <= THUMB_SIZE) {
            // The same object is returned, not a copy.
            return bitmap;
        }
        // Example: 600 x 400 gives a scale of 0.25, so 150 x 100.
        float scale = (float) THUMB_SIZE / longer;
        // Math.max keeps a very thin image at least 1 px: 3000 x 5 would otherwise round its
        // height to 0.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }
}
