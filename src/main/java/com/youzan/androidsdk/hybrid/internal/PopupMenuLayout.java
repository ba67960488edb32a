/*
 * A vertical menu of text rows shown in its own PopupWindow. setData and setDataWithIcons rebuild
 * the rows from strings with optional icons and put a divider between neighbouring rows. showAt
 * opens the popup below the anchor's horizontal centre. Tapping a row reports its position and
 * text to the listener and then closes the popup.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopupMenuLayout extends LinearLayout implements View.OnClickListener {
    private static final int DEFAULT_GAP_V_DP = 12;
    private static final int DEFAULT_GAP_H_DP = 8;

    private static final int MAX_ITEM_EMS = 7;

    public interface ItemClickListener {
        void onItemClick(View view, int position, String itemText);
    }

    private PopupWindow popupWindow;
    private ItemClickListener itemClickListener;

    public PopupMenuLayout(Context context) {
        super(context);
        init(context);
    }

    public PopupMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * This layout becomes the PopupWindow's content. Focusable plus outside-touchable lets a tap
     * outside or the back key dismiss it, and a non-null background drawable is set because older
     * platform versions need one for outside touches to work.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        popupWindow = new PopupWindow(context);
        popupWindow.setTouchable(true);
        popupWindow.setContentView(this);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * The tag stores the row's position so onClick can recover it. setCompoundDrawables uses the
     * drawable's existing bounds, so an icon without bounds set may not appear.
     */
    private TextView createItemView(Context context, String text, Drawable icon, int index) {
        int gapV = Ui.DimenUtils.dpToPx(DEFAULT_GAP_V_DP);
        int gapH = Ui.DimenUtils.dpToPx(DEFAULT_GAP_H_DP);

        TextView view = new TextView(context);
        view.setBackgroundDrawable(Ui.DrawableFactory.createPressSelector());
        view.setText(text);
        view.setEms(MAX_ITEM_EMS);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(16);
        view.setSingleLine();
        view.setPadding(gapH, gapV, gapH, gapV);
        view.setClickable(true);
        view.setTag(Integer.valueOf(index));
        if (icon != null) {
            view.setCompoundDrawables(icon, null, null, null);
            view.setCompoundDrawablePadding(gapH);
        }

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * Dividers make child indexes differ from item positions: item i is child 2i. For example,
     * item 1 is child 2, with its divider at child 1. If the icon array is shorter than the data,
     * the remaining rows get no icon.
     */
    private void populateItems(@Nullable String[] arrayData, Drawable[] arrayIcon) {
        removeAllViews();

        // A null or empty array leaves the menu with no rows, because removeAllViews has already
        // run.
        if (arrayData != null && arrayData.length > 0) {
            final int length = arrayData.length;

            Context context = getContext();
            for (int i = 0; i < length; i++) {
                Drawable drawable = (arrayIcon != null && i < arrayIcon.length) ? arrayIcon[i] : null;
                TextView item = createItemView(context, arrayData[i], drawable, i);

                if (i > 0) { // Add divider if not first one.
                    View dividing = Ui.DrawableFactory.createDivider(this, 0xFF444444);
                    this.addView(dividing);
                }

                this.addView(item);

                item.setOnClickListener(this);
            }
        }
    }

    public void setData(String... arrayData) {
        populateItems(arrayData, null);
    }

    public void setDataWithIcons(String[] arrayData, Drawable[] arrayIcon) {
        populateItems(arrayData, arrayIcon);
    }

    /**
     * The index is -1 and the text null when the view lacks an Integer tag or is not a TextView.
     * The popup is dismissed even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            int index = -1;
            String text = null;

            if (v.getTag() instanceof Integer) {
                index = (Integer) v.getTag();
            }

            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                text = textView.getText().toString();
            }

            itemClickListener.onItemClick(v, index, text);
        }

        // auto close popup
        popupWindow.dismiss();
    }

    /**
     * Uses screen coordinates with NO_GRAVITY, so the popup's top-left corner lands at the
     * anchor's horizontal centre and bottom edge. Example: an anchor at (100,400) measuring 200x50
     * places the popup at (200,450).
     */
    public void showAt(@NonNull View anchor) {
        int viewWidth = anchor.getWidth();
        int viewHeight = anchor.getHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (viewWidth >> 1), location[1] + viewHeight);
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
