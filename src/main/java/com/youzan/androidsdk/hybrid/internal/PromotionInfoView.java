/*
 * Builds a vertical panel that lists promotion titles with their rule text above a full-width
 * close button. Construction runs in a fixed order: child views are created, then laid out (a
 * scrolling container holding a vertical content layout, followed by the button), then the
 * button's click is routed through this class. setData replaces the listed rows from a map, adding
 * one bold title and one grey body per entry. setOnCloseListener supplies the callback fired when
 * the button is tapped.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.util.Map;

public class PromotionInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * 关闭按钮高度.
     */
    private static final int CLOSE_BUTTON_HEIGHT_DP = 48;

    /**
     * 滚动容器.
     */
    private DetailContainer scrollView;
    /**
     * 内容布局.
     */
    private LinearLayout contentLayout;

    /**
     * 关闭按钮.
     */
    private TextView closeButton;
    /**
     * Callback for the close button; it stays null until setOnCloseListener is called, and until
     * then taps are ignored.
     */
    private OnClickListener closeListener;

    public PromotionInfoView(final Context context) {
        super(context);
        init(context);
    }

    public PromotionInfoView(final Context context,
                             final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        initOrientation(context);
        // initViews must run before initLayouts and bindListeners, since both use the views it
        // creates; running them earlier would dereference null fields.
        initViews(context);
        initLayouts(context);
        bindListeners(context);
    }

    private void initOrientation(final Context context) {
        setOrientation(VERTICAL);
    }

    private void initViews(final Context context) {
        this.scrollView = new DetailContainer(context);
        this.contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        this.closeButton = createCloseButton(context);

        closeButton.setText(getResources().getString(R.string.yzappsdk_promotion_close_dialog));
        // The close button is built in code, so it has no id until one is assigned here.
        closeButton.setId(Ui.ViewUtils.generateId());
    }

    /**
     * 初始化子view的布局.
     *
     * @param context Context.
     */
    private void initLayouts(final Context context) {
        final LinearLayout.LayoutParams scroll = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scroll);
        // Child order fixes the vertical layout: the scroll container comes first and the close
        // button is added below it.
        addView(scrollView);

        final LinearLayout.LayoutParams close = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                Ui.DimenUtils.dpToPx(CLOSE_BUTTON_HEIGHT_DP)
        );
        closeButton.setLayoutParams(close);
        addView(closeButton);

        final ViewGroup.LayoutParams container = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(container);
        // The content layout is the only child of the scroll container; setData adds rows to it,
        // not to this view.
        scrollView.addView(contentLayout);
    }

    private void bindListeners(final Context context) {
        closeButton.setOnClickListener(this);
    }

    public void setData(Map<String, String> data) {
        // Existing rows are removed first, so each call replaces the whole list; a null or empty
        // map leaves it empty.
        contentLayout.removeAllViews();
        if (data != null && data.size() > 0) {
            // Rows appear in the map's iteration order, so passing a LinkedHashMap keeps insertion
            // order.
            for (Map.Entry<String, String> item : data.entrySet()) {
                final String key = item.getKey();
                final String value = item.getValue();
                addPromotionItem(contentLayout, key, value);
            }
        }
    }

    private void addPromotionItem(final LinearLayout container,
                                  final String title,
                                  final String content) {

        final int gapH = Ui.DimenUtils.dpToPx(16);
        final int gap = Ui.DimenUtils.SPACING_6_DP;
        // Shifting right by one halves the spacing, rounding down (for example 9 px gives 4 px).
        // The title's bottom margin and the content's top margin each use this half, so together
        // they put roughly one full spacing between a title and its text.
        final int gapVI = Ui.DimenUtils.SPACING_6_DP >> 1;

        final LayoutParams titleLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // The horizontal margins equal the top margin. LinearLayout margins add rather than
        // overlap, so consecutive items are separated by two of these gaps: the previous body's
        // bottom margin plus this title's top margin.
        titleLp.setMargins(gapH, gapH, gapH, gapVI);
        final TextView titleTv = new TextView(container.getContext());
        // Titles stay on one line and are cut with an ellipsis when too long, while the body text
        // below may wrap.
        titleTv.setSingleLine();
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setTextColor(0xff333333);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleTv.setText(title);
        container.addView(titleTv, titleLp);

        final TextView contentTv = new TextView(container.getContext());
        contentTv.setTextColor(0xff999999);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Adds 2 px to each line and multiplies the line height by 1.2.
        contentTv.setLineSpacing(2, 1.2f);
        contentTv.setText(content);

        final LayoutParams contentLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        contentLp.setMargins(gapH, gapVI, gapH, gapH);
        container.addView(contentTv, contentLp);
    }

    @NonNull
    private TextView createCloseButton(final Context context) {
        final TextView btn = new TextView(context);
        btn.setClickable(true);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(0xffffffff);
        btn.setSingleLine();
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn.setBackgroundDrawable(Ui.DrawableFactory.createButtonSelector());
        return btn;
    }

    /**
     * 实现点击接口.
     *
     * @param v 被点击的view
     */
    @Override
    public void onClick(final View v) {
        // Only the close button registers this class as its listener, and the identity check keeps
        // any other view from firing the close callback.
        if (v == closeButton) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        }
    }

    /**
     * 设置关闭按钮的事件监听.
     *
     * @param listener OnClickListener.
     */
    public void setOnCloseListener(OnClickListener listener) {
        closeListener = listener;
    }

    public void setCloseBtnDescribe(String describe) {
        // Replaces the default close text set during construction.
        closeButton.setText(describe);
    }
}
