/*
 * A vertical block in the cart that swaps its children according to an available flag. When
 * available it holds only a 1dp top divider. When unavailable it holds a 56dp centered hint line
 * followed by a 1dp bottom divider. The children are created once in init and re-added on each
 * switch, so repeated switching does not create new views.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

public class CartUnavailableView extends LinearLayout {

    private TextView hintView;
    private View dividerTop;
    private View dividerBottom;
    private View topBlank;
    private View bottomBlank;
    /**
     * Starts as false; read by setupLayouts to choose which children to add.
     */
    private boolean available = false;

    public CartUnavailableView(Context context) {
        super(context);
        init(context);
    }

    public CartUnavailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CartUnavailableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CartUnavailableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * init must run first so the children exist, and the flag must be set before setupLayouts
     * because setupLayouts reads it.
     */
    public CartUnavailableView(Context context, boolean isAvailable) {
        super(context);
        init(context);
        this.available = isAvailable;
        setupLayouts(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        createViews(context);
    }

    private void createViews(Context context) {
        hintView = new TextView(context);
        hintView.setId(Ui.ViewUtils.generateId());
        hintView.setTextColor(0xFF999999);
        hintView.setTextSize(12);
        hintView.setGravity(Gravity.CENTER);
        // Fixed hint text from resources, shown only in the unavailable layout.
        hintView.setText(R.string.yzappsdk_cart_unavailable_hint);

        topBlank = new View(context);
        topBlank.setBackgroundColor(0xFFFFFFFF);
        bottomBlank = new View(context);
        bottomBlank.setBackgroundColor(0xFFFFFFFF);

        dividerTop = new View(context);
        dividerTop.setBackgroundColor(0xFFE5E5E5);
        dividerBottom = new View(context);
        dividerBottom.setBackgroundColor(0xFFE5E5E5);
    }

    /**
     * Replaces the children with those of the current state, so showAvailable and showUnavailable
     * can switch it again. The single-argument constructors never call it, so those instances stay
     * empty.
     */
    private void setupLayouts(Context context) {
        removeAllViews();
        // Pixel heights: 56dp for the hint row, 10dp for blanks and 1dp for dividers.
        final int height = Ui.DimenUtils.dpToPx(56);
        final int blank_height = Ui.DimenUtils.dpToPx(10);
        final int divider_height = Ui.DimenUtils.dpToPx(1);

        LayoutParams topBlankParams = new LayoutParams(LayoutParams.MATCH_PARENT, blank_height);
        LayoutParams topDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, divider_height);
        LayoutParams bottomBlankParams = new LayoutParams(LayoutParams.MATCH_PARENT, blank_height);
        LayoutParams bottomDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, divider_height);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);

        if (available) {
            addView(dividerTop, topDividerParams);
        } else {
            addView(hintView, hintParams);
            addView(dividerBottom, bottomDividerParams);
        }
    }

    /**
     * Also works on instances from the standard constructors, which get their children here for
     * the first time.
     */
    public void showAvailable() {
        this.available = true;
        setupLayouts(getContext());
    }

    /**
     * Switches to the hint-and-divider layout; the children are removed and re-added rather than
     * recreated.
     */
    public void showUnavailable() {
        this.available = false;
        setupLayouts(getContext());
    }
}
