/*
 * Shows a list of image URLs either as one ImageStub or, for two or more, as a ViewPager fed by
 * LoopPagerAdapter with a PageIndicator at the bottom centre, plus a gradient strip along the
 * bottom. The constructors build every child and its layout params up front. showPages then
 * decides which children are attached, clearing the container when it switches between the
 * single-image and pager modes. On each non-empty call it re-adds the gradient as the last child,
 * so it draws above the content. The pager runs with looping turned off, so pager items equal list
 * indexes. onMeasure sizes the height from the width spec, capped at the shortest screen side.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.youzan.androidsdk.hybrid.image.ImageStub;

import java.util.List;

/**
 * 图片轮播控件：单张时直接显示图片，多张时使用ViewPager和指示器，底部带渐变层
 */
public final class BannerView extends RelativeLayout {
    /**
     * Height of the bottom gradient strip in dp; initLayouts converts it to pixels.
     */
    private static final int GRADIENT_HEIGHT_DP = 42;

    private static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;

    private ViewPager viewPager;
    private LoopPagerAdapter adapter;
    private PageIndicator indicator;
    private ImageStub singleImage;
    private View gradientView;

    /**
     * Shortest screen side in pixels, read once in initViews; onMeasure uses it as the height cap.
     */
    private int maxWidth;

    public BannerView(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initLayouts(context);
    }

    /**
     * The order matters. The pager gets its adapter in initViews before initChildViews binds the
     * indicator, because PageIndicator.setViewPager throws when the pager has no adapter.
     * initLayouts needs all children to exist.
     */
    private void init(Context context) {
        initViews(context);
        initChildViews(context);
        initLayouts(context);
        initHooks(context);
    }

    private void initViews(Context context) {
        maxWidth = getShortestScreenSide(context);

        this.adapter = new LoopPagerAdapter();
        // With looping off, getCount equals the number of URLs, so each pager item maps one-to-one
        // to a list index.
        this.adapter.setLoop(false);
        this.viewPager = new ViewPager(context);
        this.viewPager.setAdapter(this.adapter);

        this.viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
    }

    private void initChildViews(Context context) {
        // 2 dp of padding above and below the dots; it adds to the indicator's measured height.
        int p2 = Ui.DimenUtils.dpToPx((float) 2.0);

        this.indicator = new PageIndicator(context);
        this.indicator.setPadding(0, p2, 0, p2);
        this.indicator.setViewPager(this.viewPager);

        this.singleImage = new ImageStub(context);

        this.gradientView = new View(context);
        this.gradientView.setId(Ui.ViewUtils.generateId());
        this.gradientView.setBackgroundDrawable(Ui.DrawableFactory.createShadowDrawable());
    }

    private void initLayouts(Context context) {
        int gradientHeight = Ui.DimenUtils.dpToPx((float) GRADIENT_HEIGHT_DP);
        int indicatorMarginBottom = Ui.DimenUtils.dpToPx((float) 10.0);

        //---------------------
        // Gradient
        //---------------------
        RelativeLayout.LayoutParams gradientViewLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, gradientHeight);
        gradientViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // not use layout margin, as margin is always shown while hidden implemented by View.Gone
        gradientViewLayoutParams.setMargins(0, 0, 0, 0);
        this.gradientView.setLayoutParams(gradientViewLayoutParams);

        //---------------------
        // Single Image
        //---------------------
        RelativeLayout.LayoutParams singleImageLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        singleImageLayoutParams.addRule(CENTER_IN_PARENT);
        this.singleImage.setLayoutParams(singleImageLayoutParams);

        //---------------------
        // Indicator
        //---------------------
        RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = indicatorMarginBottom;
        this.indicator.setLayoutParams(indicatorParams);

        //---------------------
        // Pager
        //---------------------
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        this.viewPager.setLayoutParams(layoutParams);
    }

    private void initHooks(Context context) {

    }

    /**
     * Loads the URL into the single-image child. It attaches that child first only when it is not
     * already shown, which also drops the pager, indicator and gradient left from an earlier
     * multi-image call.
     */
    private void showSingleImage(Context context, String data) {
        // check whether already have single image
        ImageView image = this.singleImage.getImageView();
        // A null image view is treated the same as a detached one, so the container is rebuilt.
        if (image == null || image.getParent() == null) {
            // clear self and layouts
            removeAllViews();
            addView(this.singleImage);
        }

        this.singleImage.setImageURI(data);
    }

    /**
     * Mirrors showSingleImage for several URLs. The container is cleared only when neither the
     * pager nor the indicator is attached, so repeated calls keep the children and just swap the
     * data.
     */
    private void showLoopPages(Context context, List<String> data, int current) {
        // check whether view pager already inside
        if (this.viewPager.getParent() == null && this.indicator.getParent() == null) {
            // clear self and layouts
            removeAllViews();
            addView(this.viewPager);
            addView(this.indicator);
        }

        if (data != null && !data.isEmpty()) {
            this.adapter.setData(data);
            // Picks the pager item for current. With looping off, getCount equals realCount.
            // Example with 3 URLs and current 2: middlePos is 1, (1 - 2) % 3 = -1, so selectPos is
            // 2. With current 5, (1 - 5) % 3 is also -1 because Java's % keeps the dividend's
            // sign, so it also lands on 2.
            int middlePos = this.adapter.getCount() >> 1;
            int realCount = this.adapter.getRealCount();
            int selectPos = middlePos - (((middlePos - current) % realCount));
            this.viewPager.setCurrentItem(selectPos);
        }
    }

    /**
     * 设置BannerView的默认数据
     *
     * @param data 用以设置显示的数据
     */
    public void setData(List<String> data) {
        showPages(data, 0);
    }

    /**
     * 设置显示的数据及默认显示的位置
     *
     * @param data     用以设置显示的数据
     * @param position 用以设置默认显示的index
     */
    public void showPages(List<String> data, int position) {
        // A null or empty list leaves the current children untouched; a negative position is
        // clamped to 0.
        if (data == null || data.isEmpty()) {
            return;
        }

        if (position < 0) {
            position = 0;
        }

        int count = data.size();

        Context context = this.getContext();

        // The gradient is detached here and added back at the end. This keeps it as the last
        // child, drawn over the content, and avoids adding a view that still has a parent, which
        // ViewGroup.addView rejects.
        if (this.gradientView.getParent() != null) {
            removeView(this.gradientView);
        }

        // Exactly one URL uses the plain image; two or more use the pager and indicator.
        if (count == 1) {
            showSingleImage(context, data.get(0));
        } else {
            showLoopPages(context, data, position);
        }

        addView(this.gradientView);
    }

    /**
     * 默认显示渐变层，可通过此方法关闭
     *
     * @param hidden true关闭，false开启
     */
    public void setGradientHidden(boolean hidden) {
        this.gradientView.setVisibility(hidden ? GONE : VISIBLE);
    }

    /**
     * 是否显示UI指示器
     *
     * @param hidden true关闭，false开启
     */
    public void setIndicatorHidden(boolean hidden) {
        this.indicator.setVisibility(hidden ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example on a 1080x1920 screen: an EXACTLY 1080 width is not above maxWidth, so the width
        // spec itself becomes the height spec and the banner is square. A 1200 px width would get
        // an EXACTLY 1080 height instead.
        int restrictedWidth = measureWidth(widthMeasureSpec);
        // height follows the width spec, capped at the shortest screen side
        super.onMeasure(widthMeasureSpec,
                restrictedWidth > this.maxWidth ? MeasureSpec.makeMeasureSpec(this.maxWidth, MeasureSpec.EXACTLY) : widthMeasureSpec);
    }

    /**
     * Keeps the spec size under AT_MOST and EXACTLY. With no constraint (UNSPECIFIED) it falls
     * back to the shortest screen side.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int result = specSize;

        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                break;

            case MeasureSpec.UNSPECIFIED:
            default:
                result = getShortestScreenSide(getContext());
                break;
        }

        return result;
    }

    /**
     * Package-visible so that LoopPagerAdapter can size its images from it. Returns the smaller of
     * the display's width and height, e.g. 1080 for a 1080x1920 display.
     */
    static int getShortestScreenSide(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    }
}
