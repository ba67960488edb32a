/*
 * Static UI helpers grouped into nested holders: URL constants with null-tolerant resource
 * lookups; view helpers for scrolling, page-URL extras, id generation and measure-spec resolution;
 * dimension constants with a dp-to-pixel conversion; a factory of shapes, state-list drawables and
 * color lists; and a color palette. The static imports let the factory use palette colors and
 * dpToPx unqualified. DimenUtils pixel constants are computed once, when that class initializes,
 * from the system display metrics.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.annotation.ArrayRes;
import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youzan.androidsdk.hybrid.R;

import java.util.concurrent.atomic.AtomicInteger;

import static com.youzan.androidsdk.hybrid.internal.Ui.Colors.*;
import static com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils.*;

public final class Ui {


    /**
     * PAGE_URL_EXTRA is the intent extra key that ViewUtils.getIntentPageUrl reads.
     */
    public static class UrlConstants {
        public static final String PAGE_URL_EXTRA = "youzan-page-url";

        public static final String BASE_URL = "https://h5.shop.example/";
        public static final String GOODS_URL = BASE_URL + "v2/goods/";
        public static final String SHOWCASE_URL = BASE_URL + "v2/showcase/homepage?kdt_id=";
        public static final String CART_URL = BASE_URL + "v2/cart/";
        public static final String IM_URL = BASE_URL + "v2/im";
        public static final String DEFAULT_IMAGE_URL =
                "https://img.shop-cdn.example/public_files/2017/04/24/6334beb1c386989f9f7b5831430b93f9.png";

        /**
         * With a null context this returns an empty string instead of throwing; an unknown
         * resource id still throws from Resources.
         */
        public static String getStringSafe(@Nullable Context context, @StringRes int stringId) {
            return null != context ? context.getResources().getString(stringId) : "";
        }

        /**
         * Same null rule as getStringSafe, returning a zero-length array.
         */
        public static String[] getStringArraySafe(@Nullable Context context, @ArrayRes int arrayId) {
            return null != context ? context.getResources().getStringArray(arrayId) : new String[]{};
        }
    }

    public static class ViewUtils {

        /**
         * Checks only direct children, not deeper descendants, and returns true at the first child
         * that can scroll in the direction (negative toward the top, positive toward the bottom,
         * as in View.canScrollVertically); null children are skipped and an empty parent gives
         * false.
         */
        static public boolean canScrollChildren(@NonNull ViewGroup parent, int direction) {
            int childCount = parent.getChildCount();
            for (int child = 0; child < childCount; child++) {
                View childView = parent.getChildAt(child);
                if (childView != null && canScrollVertically(childView, direction)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * On API 14 and above this calls the framework method directly; older devices go through
         * ViewCompat.
         */
        static public boolean canScrollVertically(@NonNull View view, int direction) {
            if (Build.VERSION.SDK_INT >= 14) {
                return view.canScrollVertically(direction);
            }
            return ViewCompat.canScrollVertically(view, direction);
        }

        @Nullable
        public static String getActivityPageUrl(@Nullable Context context) {
            return context instanceof Activity
                    ? getIntentPageUrl(((Activity) context).getIntent())
                    : null;
        }

        @Nullable
        public static String getIntentPageUrl(@Nullable Intent intent) {
            return null == intent
                    ? null
                    : intent.getStringExtra(UrlConstants.PAGE_URL_EXTRA);
        }

        /**
         * Shared by every caller below API 17; atomic so that concurrent callers get distinct
         * values.
         */
        private static final AtomicInteger nextId = new AtomicInteger(1);

        @SuppressLint("NewApi")
        static public int generateId() {
            // Below API 17 an id is reserved by compare-and-set: read the counter, compute its
            // successor, and retry if another thread changed it in between. Example: with the
            // counter at 0x00FFFFFF the call returns 0x00FFFFFF and stores 1, so the next call
            // returns 1.
            if (Build.VERSION.SDK_INT < 17) {
                for (; ; ) {
                    final int result = nextId.get();
                    // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
                    int newValue = result + 1;
                    if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                    if (nextId.compareAndSet(result, newValue)) {
                        return result;
                    }
                }
            } else {
                return View.generateViewId();
            }
        }

        /**
         * AT_MOST caps the wanted size at the spec size, EXACTLY forces the spec size, and any
         * other mode keeps the wanted size. Example: wanted 150 px gives 100 with AT_MOST 100, 100
         * with EXACTLY 100, and 150 with UNSPECIFIED.
         */
        public static int resolveSize(int measureSpec, int size) {
            int specMode = MeasureSpec.getMode(measureSpec);
            int specSize = MeasureSpec.getSize(measureSpec);

            switch (specMode) {
                case MeasureSpec.AT_MOST:
                    return Math.min(size, specSize);
                case MeasureSpec.EXACTLY:
                    return specSize;
                default:
                    return size;
            }
        }
    }

    public static class DimenUtils {
        public static final int WRAP_CONTENT = FrameLayout.LayoutParams.WRAP_CONTENT;
        public static final int MATCH_PARENT = FrameLayout.LayoutParams.MATCH_PARENT;
        public static final int FILL_PARENT = MATCH_PARENT;
        public static final int WRAP_CONTENT_SIZE = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * SPACING_* constants without a suffix are plain numbers with no conversion; the _DP
         * constants hold pixel values converted from dp.
         */
        public static final int SPACING_24 = 24;
        public static final int SPACING_18 = 18;
        public static final int SPACING_16 = 16;
        public static final int SPACING_15 = 15;
        public static final int SPACING_14 = 14;
        public static final int SPACING_12 = 12;
        public static final int SPACING_10 = 10;
        public static final int SPACING_8 = 8;
        /**
         * Converted once at class initialization with the system density, e.g. 8 dp at density 2.0
         * gives 16 px.
         */
        public static final int SPACING_8_DP = dpToPx(8);
        public static final int SPACING_6_DP = dpToPx(6);
        public static final int BORDER_8_DP = dpToPx(8);
        public static final int SPACING_15_DP = dpToPx(SPACING_15);
        /**
         * DIVIDER_0_75 is a compile-time constant, so this forward reference through the class
         * name sees 0.75, not 0; at density 2.0 it gives (int)(1.5 + 0.5) = 2 px.
         */
        public static final int DIVIDER_0_75_DP = dpToPx(DimenUtils.DIVIDER_0_75);
        public static final float DIVIDER_0_75 = 0.75f;
        /**
         * GAP and both horizontal spacings are aliases of values already converted to pixels.
         */
        public static final int GAP = SPACING_8_DP;
        public static final int SPACING_HORIZONTAL = SPACING_15_DP, HORIZONTAL_MARGIN = SPACING_15_DP;

        /**
         * Uses system-wide display metrics, not a given context's, and rounds by adding 0.5 before
         * truncating, e.g. 0.75 dp at density 3.0 gives (int)(2.25 + 0.5) = 2. Without metrics the
         * dp value is simply truncated.
         */
        static public int dpToPx(@Dimension(unit = Dimension.DP) float dpSize) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            return metrics != null ? (int) (metrics.density * dpSize + 0.5f) : (int) dpSize;
        }
    }

    public static class DrawableFactory {
        /**
         * A negated attribute matches when that state is absent, so STATE_DISABLED matches views
         * that are not enabled.
         */
        private static final int STATE_CHECKED = android.R.attr.state_checked;
        private static final int STATE_DISABLED = -android.R.attr.state_enabled;
        private static final int STATE_SELECTED = android.R.attr.state_selected;
        private static final int STATE_PRESSED = android.R.attr.state_pressed;

        /**
         * The radius is used as pixels exactly as given, unlike createFilledBorderedShape, which
         * converts from dp.
         */
        static public GradientDrawable createRoundedShape(int radius) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(radius);
            return shape;
        }

        static public GradientDrawable createBorderedShape(@Dimension(unit = Dimension.DP) int radiusDP, @ColorInt int strokeColor) {
            return createFilledBorderedShape(radiusDP, strokeColor, Color.TRANSPARENT);
        }

        /**
         * Converts the radius from dp and always uses a 1 dp stroke; createBorderedShape calls
         * this with a transparent fill.
         */
        static public GradientDrawable createFilledBorderedShape(@Dimension(unit = Dimension.DP) int radiusDP, @ColorInt int strokeColor, @ColorInt int backgroundColor) {
            int borderSizePx = dpToPx(1);
            int radiusPx = dpToPx(radiusDP);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setCornerRadius(radiusPx);
            shape.setColor(backgroundColor);
            shape.setStroke(borderSizePx, strokeColor);
            return shape;
        }

        /**
         * Vertical gradient from the faint COLOR_SHADOW at the bottom to fully transparent at the
         * top, with square corners.
         */
        public static Drawable createShadowDrawable() {
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                    COLOR_SHADOW,
                    Color.TRANSPARENT
            });
            gd.setCornerRadius(0f);
            return gd;
        }

        /**
         * StateListDrawable uses the first entry whose states all match, so the pressed entry must
         * come before the empty state set, which matches everything. The same order rule holds for
         * every selector and color list below.
         */
        static public StateListDrawable createPressedSelector() {
            GradientDrawable normal = createRoundedShape(0);
            normal.setColor(Color.WHITE);

            GradientDrawable pressed = createRoundedShape(0);
            pressed.setColor(COLOR_GREY_PRESSED);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{android.R.attr.state_pressed}, pressed);
            res.addState(new int[]{}, normal);
            return res;
        }

        /**
         * Defaults to a 0.75 dp horizontal divider.
         */
        static public View createDivider(ViewGroup parent, @ColorInt int color) {
            return createDivider(parent, color, DIVIDER_0_75);
        }

        static public View createDivider(ViewGroup parent, @ColorInt int color, float size) {
            return createDivider(parent, color, size, true);
        }

        /**
         * A horizontal divider spans the parent's width and is size dp tall; a vertical one is
         * size dp wide and fills the height. The view is not added to the parent, which only
         * supplies the context.
         */
        static public View createDivider(ViewGroup parent, @ColorInt int color, float size, boolean isHor) {
            View divider = new View(parent.getContext());
            divider.setBackgroundColor(color);

            int sizePx = dpToPx(size);
            ViewGroup.LayoutParams lay = new ViewGroup.LayoutParams(isHor ? MATCH_PARENT : sizePx, isHor ? sizePx : MATCH_PARENT);
            divider.setLayoutParams(lay);

            return divider;
        }

        /**
         * Plain rectangle with no rounding, filled through the shape's paint.
         */
        static public ShapeDrawable createRectDrawable(@ColorInt int color) {
            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setColor(color);
            return sd;
        }

        /**
         * Corner and stroke sizes are used as pixels with no dp conversion.
         */
        static public Drawable createStrokedDrawable(int cornerSize, int strokeSize, @ColorInt int strokeColor, @ColorInt int bkColor) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(bkColor);
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            shapeDrawable.setUseLevel(false);
            shapeDrawable.setStroke(strokeSize, strokeColor);
            shapeDrawable.setCornerRadius(cornerSize);
            return shapeDrawable;
        }

        /**
         * The checked state shows the picked icon and every other state the unpicked icon, both
         * loaded from the context's resources.
         */
        static public StateListDrawable createCheckSelector(Context context) {
            Drawable checked = context.getResources().getDrawable(R.drawable.yzappsdk_icon_picked);
            Drawable unchecked = context.getResources().getDrawable(R.drawable.yzappsdk_icon_unpicked);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{STATE_CHECKED}, checked);
            res.addState(new int[]{}, unchecked);
            return res;
        }

        /**
         * Pressed and disabled share one grey drawable. Selected is orange-red with a dark red
         * border when hasDiscount, otherwise orange with an orange border, and all other states
         * get a transparent fill with a grey border. A pressed view shows the grey look even when
         * selected, because that entry is checked first.
         */
        static public StateListDrawable createPriceSelector(boolean hasDiscount) {
            int sizePx = dpToPx(1);
            int radiusPx = dpToPx(3);

            GradientDrawable normal = createRoundedShape(radiusPx);
            normal.setColor(Color.TRANSPARENT);
            normal.setStroke(sizePx, Ui.Colors.COLOR_GREY_MID);

            GradientDrawable selected = createRoundedShape(radiusPx);
            if (hasDiscount) {
                selected.setStroke(sizePx, Ui.Colors.COLOR_RED_DARK);
                selected.setColor(Ui.Colors.COLOR_ORANGE_RED);
            } else {
                selected.setStroke(sizePx, Ui.Colors.COLOR_ORANGE_BORDER);
                selected.setColor(Ui.Colors.COLOR_ORANGE);
            }

            GradientDrawable disabled = createRoundedShape(radiusPx);
            disabled.setColor(Ui.Colors.COLOR_GREY_PALE);
            disabled.setStroke(sizePx, Ui.Colors.COLOR_GREY_BORDER);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{STATE_PRESSED}, disabled);
            res.addState(new int[]{STATE_DISABLED}, disabled);
            res.addState(new int[]{STATE_SELECTED}, selected);
            res.addState(new int[]{}, normal);
            return res;
        }

        /**
         * A view that is not enabled draws fully transparent; otherwise it gets a 4 dp rounded
         * grey border with a transparent fill.
         */
        static public StateListDrawable createNormalSelector() {
            GradientDrawable normal = createBorderedShape(4, Ui.Colors.COLOR_GREY_MID);
            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{STATE_DISABLED}, new ColorDrawable(Color.TRANSPARENT));
            res.addState(new int[]{}, normal);
            return res;
        }

        /**
         * Colors pair with the state sets by index: not enabled gives light grey, selected gives
         * white, and anything else gives charcoal.
         */
        static public ColorStateList createTextColorStateList() {
            final int[][] states = new int[][]{
                    new int[]{STATE_DISABLED},
                    new int[]{STATE_SELECTED},
                    new int[]{}
            };
            return new ColorStateList(states, new int[]{
                    Ui.Colors.COLOR_GREY_LIGHT_DISABLED,
                    Color.WHITE,
                    Ui.Colors.COLOR_GREY_CHARCOAL
            });
        }

        /**
         * Only the checked state gets an orange 2 dp rounded background; no drawable is given for
         * other states.
         */
        static public StateListDrawable createCheckedSelector() {
            int radiusPx = dpToPx(2);

            GradientDrawable selected = DrawableFactory.createRoundedShape(radiusPx);
            selected.setColor(Ui.Colors.COLOR_ORANGE);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{android.R.attr.state_checked}, selected);
            res.addState(new int[]{}, null);
            return res;
        }

        /**
         * Translucent charcoal while pressed, opaque charcoal otherwise, both with square corners.
         */
        static public StateListDrawable createPressSelector() {
            GradientDrawable pressed = DrawableFactory.createRoundedShape(0);
            pressed.setColor(Ui.Colors.COLOR_BLACK_TRANSLUCENT);

            GradientDrawable normal = DrawableFactory.createRoundedShape(0);
            normal.setColor(Ui.Colors.COLOR_GREY_CHARCOAL);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{android.R.attr.state_pressed}, pressed);
            res.addState(new int[]{}, normal);
            return res;
        }

        /**
         * White text when checked, deep grey otherwise.
         */
        public static ColorStateList createCheckedTextColor() {
            final int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},
                    new int[]{}
            };
            return new ColorStateList(states, new int[]{
                    Color.WHITE,
                    Ui.Colors.COLOR_GREY_DEEP});
        }

        /**
         * Same disabled and selected colors as createTextColorStateList, with a caller-chosen
         * default.
         */
        static public ColorStateList createTextColorList(@ColorInt int normal) {
            int[] colors = new int[]{Ui.Colors.COLOR_GREY_LIGHT_DISABLED, Color.WHITE, normal};
            final int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_selected}, // selected
                    new int[]{} // default
            };
            return new ColorStateList(states, colors);
        }

        /**
         * Selected and pressed both map to alt; a view that is not enabled stays light grey even
         * while pressed, because that entry comes first.
         */
        static public ColorStateList createPressedTextColor(@ColorInt int normal, @ColorInt int alt) {
            int[] colors = new int[]{Ui.Colors.COLOR_GREY_LIGHT_DISABLED, alt, alt, normal};
            final int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_enabled}, // disabled
                    new int[]{android.R.attr.state_selected}, // selected
                    new int[]{android.R.attr.state_pressed},
                    new int[]{} // default
            };
            return new ColorStateList(states, colors);
        }

        /**
         * Disabled is checked before pressed, so a disabled button never shows the pressed color.
         */
        static public StateListDrawable createButtonSelector() {
            ShapeDrawable pressed = createRectDrawable(COLOR_RED_PRESSED);
            ShapeDrawable normal = createRectDrawable(COLOR_ORANGE_RED);
            ShapeDrawable disabled = createRectDrawable(COLOR_GREY_DISABLED_TEXT);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{-android.R.attr.state_enabled}, disabled); //disabled
            res.addState(new int[]{android.R.attr.state_pressed}, pressed); //pressed
            res.addState(new int[]{}, normal); //default
            return res;
        }

        /**
         * Same state layout as createButtonSelector, in the peach colors.
         */
        static public StateListDrawable createAltButtonSelector() {
            ShapeDrawable pressed = createRectDrawable(COLOR_PEACH_PRESSED);
            ShapeDrawable normal = createRectDrawable(COLOR_PEACH);
            ShapeDrawable disabled = createRectDrawable(COLOR_GREY_DISABLED_TEXT);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{-android.R.attr.state_enabled}, disabled); //disabled
            res.addState(new int[]{android.R.attr.state_pressed}, pressed); //pressed
            res.addState(new int[]{}, normal); //default
            return res;
        }

        /**
         * Pressed reuses the grey disabled drawable; both sizes are pixels passed straight to
         * createStrokedDrawable.
         */
        static public StateListDrawable createStrokeSelector(int cornerSize, @Dimension int strokeSize) {
            Drawable normal = createStrokedDrawable(cornerSize, strokeSize, Ui.Colors.COLOR_GREY_MID, Color.WHITE);
            Drawable disabled = createStrokedDrawable(cornerSize, strokeSize, Ui.Colors.COLOR_GREY_DISABLED, Ui.Colors.COLOR_GREY_PALE);

            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{-android.R.attr.state_enabled}, disabled); //disabled
            res.addState(new int[]{android.R.attr.state_pressed}, disabled); //pressed
            res.addState(new int[]{}, normal); //default
            return res;
        }

        /**
         * Oval filled with bkColor; it stretches to its bounds, so it is a circle only when those
         * bounds are square.
         */
        static public Drawable createOvalDrawable(int bkColor) {
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setColor(bkColor);
            shapeDrawable.setShape(GradientDrawable.OVAL);
            shapeDrawable.setUseLevel(false);
            return shapeDrawable;
        }

        /**
         * Translucent black overlay while pressed, nothing visible otherwise.
         */
        static public StateListDrawable createTransparentSelector() {
            StateListDrawable res = new StateListDrawable();
            res.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Colors.COLOR_RIPPLE));
            res.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            return res;
        }
    }

    /**
     * Interface fields are implicitly public static final. Values are ARGB ints whose top byte is
     * alpha, so 0xFF is opaque and COLOR_SHADOW's 0x10 is nearly transparent black.
     */
    public interface Colors {
        public static final int COLOR_GREY_LIGHT = 0xFFFAFAFA;
        public static final int COLOR_GREY_PALE = 0xFFEEEEEE;
        public static final int COLOR_GREY_MID = 0xFFAAAAAA;
        public static final int COLOR_GREY_DARK = 0xFF515151;
        int COLOR_GREY_CHARCOAL = 0xFF333333;
        int COLOR_GREY_DEEP = 0xFF666666;
        int COLOR_GREY_LIGHTER = 0xFFF8F8F8;
        int COLOR_ORANGE_DEEP = 0xFFF15A0C;
        int COLOR_BLACK_TRANSLUCENT = 0xE5333333;
        int COLOR_RED = 0xFFFF0000;
        int COLOR_ORANGE_RED = 0xFFFF4444;
        int COLOR_RED_DARK = 0xFFEE3333;
        int COLOR_RED_PRESSED = 0xFFE53D3D;
        int COLOR_PEACH = 0xFFFF8855;
        int COLOR_PEACH_PRESSED = 0xFFE57A4D;
        int COLOR_SHADOW = 0x10000000;
        int COLOR_GREY_DISABLED = 0xFFECECEC;
        int COLOR_GREY_PRESSED = 0xFFE5E5E5;
        int COLOR_GREY_SILVER = 0xFF999999;
        int COLOR_YELLOW_PALE = 0xFFFFF7CC;
        int COLOR_ORANGE = 0xFFFF6600;
        int COLOR_ORANGE_BORDER = 0xFFE55308;
        int COLOR_GREY_SLATE = 0xFF444444;
        int COLOR_GREY_LINE = 0xFFCDCDCD;
        int COLOR_ORANGE_BRIGHT = 0xFFFF7700;
        int COLOR_BLUE = 0xFF3183FB;
        int COLOR_GREY_BORDER = 0x00E5E5E5;
        int COLOR_GREY_LIGHT_DISABLED = 0xFFCACACA;
        int COLOR_GREY_DISABLED_TEXT = 0xFF7D7D7D;
        int COLOR_RIPPLE = 0x25000000;
        int COLOR_GREY_SNOW = 0xFFF9F9F9;
        int COLOR_GREY_STONE = 0xFF909090;
    }

}
