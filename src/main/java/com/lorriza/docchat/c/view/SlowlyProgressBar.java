package com.lorriza.docchat.c.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * Page-load progress line across the top of a web page. It drives a plain view (a thin coloured
 * bar): {@link #setProgress(int)} grows the bar's width towards that percentage of the screen
 * width, animated, and at 100 the bar fills the width and then hides.
 */
public class SlowlyProgressBar {

    private View view;
    private int screenWidth;
    private int currentWidth;
    private ValueAnimator animator;

    public SlowlyProgressBar(View view, int screenWidth) {
        this.view = view;
        this.screenWidth = screenWidth;
    }

    /**
     * Sets the bar's height in dp and returns this bar.
     */
    public SlowlyProgressBar setViewHeight(int dp) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int px = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(0, px);
            } else {
                lp.height = px;
            }
            view.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * Progress from 0 to 100, as a WebChromeClient reports it.
     */
    public void setProgress(int progress) {
        if (view == null) {
            return;
        }
        final int target = Math.max(0, Math.min(100, progress)) * screenWidth / 100;
        if (animator != null) {
            animator.cancel();
        }
        view.setVisibility(View.VISIBLE);
        if (target < currentWidth) {
            // A new page started: begin again from the left.
            currentWidth = 0;
        }
        animator = ValueAnimator.ofInt(currentWidth, target);
        animator.setDuration(progress >= 100 ? 200 : 600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setWidth((Integer) animation.getAnimatedValue());
            }
        });
        final boolean done = progress >= 100;
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (done && !cancelled && view != null) {
                    view.setVisibility(View.GONE);
                    currentWidth = 0;
                    setWidth(0);
                }
            }
        });
        animator.start();
    }

    private void setWidth(int width) {
        if (view == null) {
            return;
        }
        currentWidth = width;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    /**
     * Stops the animation and lets go of the view.
     */
    public void destroy() {
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        view = null;
    }
}
