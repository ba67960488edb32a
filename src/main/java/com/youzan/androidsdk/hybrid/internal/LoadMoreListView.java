/*
 * List view with a clickable footer that shows the paging state and asks a listener for more
 * items. setState maps each LoadState value to the footer's label and enabled flag, using the
 * description strings from the setters, and STATE_EMPTY also installs an empty view. A click on
 * the enabled footer switches to STATE_LOADING and calls OnLoadListener.onLoadMore; the caller
 * then sets the next state. The empty view is the built-in text view unless a layout was given to
 * setCustomEmptyView.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * LoadMoreListView
 * ListView with load more view , you can set different mode
 */

public class LoadMoreListView extends ListView implements View.OnClickListener {

    /**
     * Sole child of the footer frame; because disabled views deliver no clicks, its enabled flag
     * decides whether onClick can run.
     */
    private TextView footerButton;
    private TextView emptyText;
    /**
     * Inflated by setCustomEmptyView and used instead of emptyText when the state becomes empty.
     */
    private View customEmptyView;

    public void setLoadFailedDesc(String loadFailedDesc) {
        this.loadFailedDesc = loadFailedDesc;
    }

    /**
     * Each description string stays null until its setter runs, and the footer then shows no text
     * for that state.
     */
    private String loadFailedDesc;

    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_FAILED = 3;
    public static final int STATE_LOAD_MORE = 4;

    @IntDef({STATE_EMPTY, STATE_LOADING, STATE_NO_MORE, STATE_FAILED, STATE_LOAD_MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadState {

    }

    private String loadingDesc;
    private String loadMoreDesc;
    private String noMoreDesc;
    private OnLoadListener onLoadListener;

    public LoadMoreListView(Context context) {
        super(context);
        initLayouts(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        // The footer is added in the constructor, so it appears after the adapter's rows.
        addFooterView(createFooterView(context));
        // The result is kept in emptyText and is not attached anywhere until
        // setState(STATE_EMPTY).
        createEmptyView(context);
    }

    private TextView createEmptyView(Context context) {
        final int gapH = Ui.DimenUtils.SPACING_HORIZONTAL;
        final int gapV = Ui.DimenUtils.dpToPx(12);

        emptyText = new TextView(context);
        emptyText.setBackgroundColor(Color.WHITE);
        emptyText.setSingleLine();
        emptyText.setTextColor(0xFF999999);
        emptyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(gapH, gapV, gapH, gapV);
        // Fills its container, because setEmptyView adds it to the list's parent rather than to
        // the list.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyText.setLayoutParams(lp);
        return emptyText;
    }

    private FrameLayout createFooterView(Context context) {
        final int gapH = Ui.DimenUtils.dpToPx(16);
        final int gapV = Ui.DimenUtils.dpToPx(8);

        FrameLayout layout = new FrameLayout(context);
        AbsListView.LayoutParams parentLp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parentLp);

        footerButton = new TextView(context);
        footerButton.setClickable(true);
        footerButton.setBackgroundDrawable(Ui.DrawableFactory.createNormalSelector());
        footerButton.setSingleLine();
        footerButton.setTextColor(0xFF999999);
        footerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        footerButton.setGravity(Gravity.CENTER);
        footerButton.setPadding(gapH, gapV, gapH, gapV);
        footerButton.setOnClickListener(this);

        FrameLayout.LayoutParams childLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        childLp.setMargins(0, Ui.DimenUtils.dpToPx(12), 0, Ui.DimenUtils.dpToPx(24));
        childLp.gravity = Gravity.CENTER;
        layout.addView(footerButton, childLp);
        return layout;
    }

    /**
     * Values outside the five constants match no case and change nothing. Example: after
     * STATE_FAILED the footer is enabled and shows loadFailedDesc, so a tap retries through
     * onClick.
     */
    public void setState(@LoadState int state) {
        switch (state) {
            case STATE_NO_MORE:
                footerButton.setEnabled(false);
                footerButton.setText(noMoreDesc);
                break;
            case STATE_EMPTY:
                footerButton.setEnabled(false);
                // The footer is cleared and disabled; the list itself shows the empty view only
                // while its adapter reports no items.
                footerButton.setText("");
                if (customEmptyView != null) {
                    setEmptyView(customEmptyView);
                } else {
                    setEmptyView(emptyText);
                }
                break;
            case STATE_LOAD_MORE:
                footerButton.setEnabled(true);
                footerButton.setText(loadMoreDesc);
                break;
            case STATE_FAILED:
                footerButton.setEnabled(true);
                footerButton.setText(loadFailedDesc);
                break;
            case STATE_LOADING:
                footerButton.setEnabled(false);
                footerButton.setText(loadingDesc);
                break;
        }
    }

    public void setLoadingDesc(String loadingDesc) {
        this.loadingDesc = loadingDesc;
    }

    public void setLoadMoreDesc(String loadMoreDesc) {
        this.loadMoreDesc = loadMoreDesc;
    }

    public void setNoMoreDesc(String noMoreDesc) {
        this.noMoreDesc = noMoreDesc;
    }

    @Override
    public void onClick(View v) {
        if (v == footerButton) {
            // Loading is set first, which disables the footer so repeated taps cannot call
            // onLoadMore again before the caller updates the state.
            setState(STATE_LOADING);
            if (onLoadListener != null) {
                onLoadListener.onLoadMore();
            }
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setEmptyDesc(String desc) {
        emptyText.setText(desc);
    }

    public void setCustomEmptyView(@LayoutRes int layoutId) {
        // The parent only supplies layout params, and the view is attached later by setEmptyView.
        // It takes effect on the next setState(STATE_EMPTY).
        customEmptyView = LayoutInflater.from(getContext()).inflate(layoutId, (ViewGroup) getParent(), false);
    }

    /**
     * Adds the view to this list's parent when it has no parent yet, because the list only toggles
     * the empty view's visibility and never places it. A null argument is ignored rather than
     * clearing the current empty view.
     */
    @Override
    public void setEmptyView(@Nullable View emptyView) {
        if (emptyView != null) {
            if (getParent() instanceof ViewGroup && emptyView.getParent() == null) {
                ViewGroup parent = (ViewGroup) getParent();
                parent.addView(emptyView);
            }
            super.setEmptyView(emptyView);
        }
    }

    /**
     * The direction argument is not consulted; the result is true when content lies above the top
     * edge, meaning a later first visible row or a first child whose top is above the top padding.
     * Example: position 0 with a child top of -10 and padding 0 gives true, and an empty list
     * gives false.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        return getChildCount() > 0 && (getFirstVisiblePosition() > 0
                || getChildAt(0).getTop() < getPaddingTop());
    }

    public interface OnLoadListener {

        void onLoadMore();
    }
}
