/*
 * A fixed-height row widget with four parts over a pressed-state background: a 16dp arrow
 * indicator at the right edge, a short single-line hint just left of it, a left-aligned horizontal
 * container for caller-supplied views, and thin dividers at the top and bottom. Every constructor
 * runs init and then initLayouts, which builds the children in order because each anchors to an id
 * generated for the one before it. Callers fill the row with addContent, reset it with
 * clearContent, and set the hint text, arrow image and divider visibility. onMeasure forces the
 * height whatever the parent asks for.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * 带有箭头样式提醒的布局
 */
public class ArrowHintLayout extends RelativeLayout {
    /**
     * Row height in dp, used by onMeasure when no positive height was given; it is converted to
     * pixels there.
     */
    private static final int DEFAULT_HEIGHT = 48;

    private TextView hintView;
    private ImageView indicatorView;
    private LinearLayout contentContainer;
    private View topDivider;
    private View bottomDivider;

    /**
     * Height in pixels that onMeasure forces. The default 0, like any non-positive value, falls
     * back to DEFAULT_HEIGHT dp.
     */
    private int layoutHeight = 0;

    public ArrowHintLayout(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    /**
     * The height is taken already in pixels. It is stored before the children are built and only
     * read at measure time.
     */
    public ArrowHintLayout(Context context, int height) {
        super(context);
        layoutHeight = height;
        init(context);
        initLayouts(context);
    }

    public ArrowHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    private void init(Context context) {
        setBackgroundDrawable(Ui.DrawableFactory.createPressedSelector());
    }

    /**
     * Order matters. The indicator comes first because the hint's LEFT_OF rule needs the
     * indicator's id, and the hint comes next because the container uses the hint's id. The
     * dividers are added last, so they draw above the other children.
     */
    private void initLayouts(Context context) {
        indicatorView = createIndicator(context);
        // The default arrow is set as the background, so an image passed later to
        // setIndicatorImage draws over it rather than replacing it.
        indicatorView.setBackgroundDrawable(getResources().getDrawable(R.drawable.yzappsdk_icon_arrow_right));
        // Ids are generated at runtime so that RelativeLayout rules can refer to these views.
        indicatorView.setId(Ui.ViewUtils.generateId());
        addView(indicatorView);

        hintView = createHintView(context, indicatorView.getId());
        hintView.setId(Ui.ViewUtils.generateId());
        addView(hintView);

        contentContainer = createContentContainer(context, hintView.getId());
        addView(contentContainer);

        topDivider = createDivider(context, true);
        addView(topDivider);

        bottomDivider = createDivider(context, false);
        addView(bottomDivider);
    }

    private View createDivider(Context context, boolean top) {
        View divider = new View(context);
        divider.setBackgroundColor(-1710619);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Ui.DimenUtils.DIVIDER_0_75_DP);
        // The flag picks the edge: true pins the divider to the top, false to the bottom. Both
        // span the full width at DIVIDER_0_75_DP height.
        dividerParams.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        divider.setLayoutParams(dividerParams);
        return divider;
    }

    private ImageView createIndicator(Context context) {
        ImageView indicator = new ImageView(context);
        indicator.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams indicatorParams = new LayoutParams(Ui.DimenUtils.dpToPx(16), Ui.DimenUtils.dpToPx(16));
        indicatorParams.addRule(ALIGN_PARENT_RIGHT);
        indicatorParams.addRule(CENTER_VERTICAL);
        indicatorParams.setMargins(0, 0, Ui.DimenUtils.GAP, 0);
        indicator.setLayoutParams(indicatorParams);
        return indicator;
    }

    /**
     * anchorId is the hint's id, so the container spans from the parent's left edge up to the
     * hint, is centered vertically and has GAP padding on both sides.
     */
    private LinearLayout createContentContainer(Context context, int anchorId) {
        final int gap = Ui.DimenUtils.GAP;
        LinearLayout contentContainer = new LinearLayout(context);
        contentContainer.setGravity(Gravity.CENTER_VERTICAL);
        contentContainer.setPadding(gap, 0, gap, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_LEFT);
        params.addRule(CENTER_VERTICAL);
        params.addRule(LEFT_OF, anchorId);
        contentContainer.setLayoutParams(params);
        return contentContainer;
    }

    private TextView createHintView(Context context, int anchorId) {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        // The hint stays on one line at most about four ems wide, and longer text is cut with an
        // ellipsis at the end.
        textView.setMaxEms(4);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(-6710887);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        LayoutParams hintViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        hintViewParams.addRule(LEFT_OF, anchorId);
        hintViewParams.addRule(CENTER_VERTICAL);
        textView.setLayoutParams(hintViewParams);
        return textView;
    }

    /**
     * A null view is ignored. Each view is appended to the right of the earlier ones with 2dp
     * margins on both sides, so two neighbouring items end up 4dp apart.
     */
    public void addContent(View contentView) {
        if (contentView != null) {
            final int width = Ui.DimenUtils.dpToPx(2);
            LinearLayout.LayoutParams contentViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentViewParams.setMargins(width, 0, width, 0);
            contentContainer.addView(contentView, contentViewParams);
        }
    }

    public void clearContent() {
        contentContainer.removeAllViews();
    }

    /**
     * GONE removes the divider from layout entirely. Because it is pinned to the parent edge,
     * hiding it does not move the other children.
     */
    public void setTopDividerHidden(boolean hidden) {
        topDivider.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setBottomDividerHidden(boolean hidden) {
        bottomDivider.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming height spec is always replaced with EXACTLY, using layoutHeight when it is
        // positive and otherwise 48dp converted through dpToPx.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutHeight > 0 ? layoutHeight : Ui.DimenUtils.dpToPx(DEFAULT_HEIGHT), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHintText(String text) {
        hintView.setText(text);
    }

    public void setIndicatorImage(@DrawableRes int resId) {
        indicatorView.setImageResource(resId);
    }
}
