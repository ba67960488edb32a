/*
 * Shows the placeholder for the review list in one of three states. Loading shows a centred
 * spinner, failure shows an error icon with a message and retry hint, and empty shows a bare
 * message. The four child views are built once, all hidden. setState only switches visibility and
 * clickability, while setMessage and showAuthorizationError pick a state first and then set the
 * text. The view accepts clicks in the failed and empty states but not while loading.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import com.youzan.androidsdk.hybrid.internal.Ui.DimenUtils;
import com.youzan.androidsdk.hybrid.internal.Ui.ViewUtils;

public class ReviewStateView extends RelativeLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_EMPTY = 2;

    @IntDef({STATE_LOADING, STATE_FAILED, STATE_EMPTY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}

    private ProgressBar progressBar;
    private TextView messageView;
    private ImageView errorIcon;
    private TextView hintView;

    private String authorizationErrorText;

    public ReviewStateView(Context context) {
        super(context);
        init(context);
        initViews(context);
    }

    public ReviewStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initViews(context);
    }

    private void init(Context context) {
        setBackgroundColor(0xfff8f8f8);
        authorizationErrorText = getResources().getString(R.string.yzappsdk_error_in_authorization);
    }

    private void initViews(Context context) {
        int iconSize = DimenUtils.dpToPx(56);
        int progressSize = DimenUtils.dpToPx(48);
        int spacing = DimenUtils.dpToPx(12);

        // progress bar
        progressBar = new ProgressBar(context);
        // The spinner and the message are both centred in the parent and overlap; the loading
        // state never shows them together.
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(progressSize, progressSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(layoutParams);
        progressBar.setVisibility(INVISIBLE);

        addView(progressBar);

        // message text
        messageView = new TextView(context);
        messageView.setEllipsize(TextUtils.TruncateAt.END);
        messageView.setMaxLines(1);
        // The message gets its id before the icon and hint are built, because their ABOVE and
        // BELOW rules refer to it.
        messageView.setId(ViewUtils.generateId());
        messageView.setTextColor(0xff666666);
        // setTextSize(float) takes sp units, so this is 16 sp.
        messageView.setTextSize(16);
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        messageView.setLayoutParams(layoutParams);
        messageView.setVisibility(INVISIBLE);

        addView(messageView);

        // error icon
        errorIcon = new ImageView(context);
        errorIcon.setImageDrawable(getResources().getDrawable(R.drawable.yzappsdk_icon_page_error));
        layoutParams = new LayoutParams(iconSize, iconSize);
        // The icon sits above the centred message and the hint sits below it, so the error group
        // stays centred on the message.
        layoutParams.addRule(RelativeLayout.ABOVE, messageView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, spacing, 0, spacing);
        errorIcon.setLayoutParams(layoutParams);
        errorIcon.setVisibility(INVISIBLE);

        addView(errorIcon);

        hintView = new TextView(context);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        hintView.setMaxLines(1);
        hintView.setTextColor(0xff999999);
        hintView.setTextSize(14);
        // The hint text is fixed here; later calls change only the message text.
        hintView.setText(getResources().getString(R.string.yzappsdk_error_try_again));
        layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintView.setLayoutParams(layoutParams);
        hintView.setVisibility(INVISIBLE);

        addView(hintView);
    }

    public void clearMessage() {
        // A null message goes through setMessage's empty branch, so this shows the failed state
        // with the default text.
        setMessage(null);
    }

    public void setMessage(String message) {
        // The state is set first so the empty-message branch can then hide the hint that
        // STATE_FAILED just made visible.
        setState(STATE_FAILED);

        if (TextUtils.isEmpty(message)) {
            // set default message
            messageView.setText(R.string.yzappsdk_error_try_again);
            hintView.setVisibility(INVISIBLE);
        } else {
            messageView.setText(message);
        }
    }

    public void showAuthorizationError() {
        // The empty state is used so the message appears without the error icon or retry hint.
        setState(STATE_EMPTY);
        messageView.setText(authorizationErrorText);
    }

    public void setState(@State int state) {
        // Each known case sets all four children, so the result does not depend on the previous
        // state. An unknown value only turns clicking off and leaves visibility unchanged.
        switch (state) {
            case STATE_LOADING:
                messageView.setVisibility(INVISIBLE);
                errorIcon.setVisibility(INVISIBLE);
                progressBar.setVisibility(VISIBLE);
                hintView.setVisibility(INVISIBLE);
                setClickable(false);
                break;
            case STATE_FAILED:
                messageView.setVisibility(VISIBLE);
                hintView.setVisibility(VISIBLE);
                errorIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
                setClickable(true);
                break;
            case STATE_EMPTY:
                messageView.setVisibility(VISIBLE);
                hintView.setVisibility(INVISIBLE);
                errorIcon.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
                setClickable(true);
                break;
            default:
                setClickable(false);
        }
    }
}
