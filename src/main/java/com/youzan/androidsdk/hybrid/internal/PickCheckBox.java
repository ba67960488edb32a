/*
 * Wraps a ToggleButton in a clickable FrameLayout so the whole frame acts as one check box. The
 * toggle itself is not clickable; taps on the frame reach onClick, which forwards them with
 * performClick and so flips the checked state. The listener passed to setOnPickedListener is kept
 * in pickListener, so setPicked can detach it, change the state silently and reattach it.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

public class PickCheckBox extends FrameLayout implements View.OnClickListener {
    private ToggleButton toggle;
    private FrameLayout.LayoutParams toggleParams;
    private CompoundButton.OnCheckedChangeListener pickListener;

    public PickCheckBox(Context context) {
        super(context);
        init(context);
    }

    public PickCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PickCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PickCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        setOnClickListener(this);

        toggle = new ToggleButton(context);
        // With the background removed, only the button drawable and the text show.
        toggle.setBackgroundDrawable(null);
        // Kept non-clickable so touches fall through to the frame, which then forwards a single
        // click.
        toggle.setClickable(false);

        toggleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.CENTER_VERTICAL;
        addView(toggle, toggleParams);

        setEnabled(true);
    }

    /**
     * A resource id of 0 blanks the label. Any other id sets the same string as the on and off
     * text, so the label does not change with the checked state.
     */
    public void setText(@StringRes int text) {
        if (text == 0) {
            toggle.setText("");
            toggle.setTextOn("");
            toggle.setTextOff("");
        } else {
            toggle.setText(text);
            toggle.setTextOn(getResources().getString(text));
            toggle.setTextOff(getResources().getString(text));
        }
    }

    public void setButtonDrawable(@Nullable Drawable drawable) {
        toggle.setButtonDrawable(drawable);
    }

    /**
     * 设置盒子与文字的padding
     *
     * @param padding 盒子与文字的padding
     */
    public void setButtonPadding(int padding) {
        // Sets only the frame's left padding and resets top, right and bottom to 0.
        super.setPadding(padding, 0, 0, 0);
    }

    public boolean isPicked() {
        return toggle.isChecked();
    }

    public void setPick(boolean pick) {
        setPicked(pick, true);
    }

    /**
     * With callback false the state changes without notifying pickListener; with true, a set
     * listener hears the change.
     */
    public void setPicked(boolean pick, boolean callback) {
        if (!callback) {
            // 忽略OnCheckedChangedListener回调
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(pick);
            toggle.setOnCheckedChangeListener(pickListener);
        } else {
            toggle.setChecked(pick);
        }
    }

    public void setOnPickedListener(CompoundButton.OnCheckedChangeListener listener) {
        this.pickListener = listener;
        this.toggle.setOnCheckedChangeListener(listener);
    }

    public void setTextColor(int color) {
        toggle.setTextColor(color);
    }

    public void setTextSize(float size) {
        toggle.setTextSize(size);
    }

    @Override
    public void onClick(View v) {
        toggle.performClick();
    }
}
