/*
 * Base class for one horizontal form row made of a title label, a colon and an input view created
 * by the subclass. No children exist until configure stores the title and flags and calls
 * buildLayout, so getInputView and the read methods depend on configure having run. Subclasses
 * supply createInputView, readText and checkValue. isFilled and isValid combine these with the
 * required flag, and validate turns their results into an IllegalStateException carrying a
 * localized message.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.androidsdk.hybrid.R;

/**
 * VIEW is the input widget type that createInputView returns and readText receives back.
 */
abstract class FormItemLayout<VIEW extends View> extends LinearLayout {
    protected static final int TITLE_EMS = 5;
    protected static final int TITLE_TEXT_SP = 15;
    private static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    private static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    private static final int COLON_GAP_DP = 8;
    private static final int TITLE_GAP_DP = 12;

    /**
     * Character cap shared with subclasses; EditFormItem applies it as a length filter.
     */
    protected static final int MAX_LENGTH = 200;

    private String title;
    private boolean multiple;
    private boolean required;

    /**
     * These start as raw dp numbers. Only the single-argument constructor calls init to convert
     * them to pixels; the other constructors keep the unconverted values.
     */
    private int colonGapPx = COLON_GAP_DP;
    private int titleGapPx = TITLE_GAP_DP;

    private VIEW inputView;


    public FormItemLayout(Context context) {
        super(context);
        init(context);
        initLayouts(context);
    }

    public FormItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayouts(context);
    }

    public FormItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayouts(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FormItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayouts(context);
    }

    private void init(Context context) {
        colonGapPx = Ui.DimenUtils.dpToPx(COLON_GAP_DP);
        titleGapPx = Ui.DimenUtils.dpToPx(TITLE_GAP_DP);
    }

    private void initLayouts(Context context) {
        setOrientation(HORIZONTAL);
    }

    /**
     * A required title gets a leading asterisk, with separate spans colouring the star and the
     * rest. For example, "Name" becomes "*Name" with spans [0,1) and [1,5). An optional title gets
     * two leading spaces instead, as in "  Name". setEms fixes the width at TITLE_EMS (5) ems
     * regardless of text length.
     */
    private TextView createTitleView(Context context, String text, boolean multiple, boolean required) {
        TextView tv = new TextView(context);
        if (!multiple) { tv.setSingleLine(); }
        if (!required) {
            String content = "  " + text;
            tv.setTextColor(0xFF333333);
            tv.setText(content);
        } else {
            Spannable content = new SpannableString(String.format("*%s", text));
            int len = content.length();
            content.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(0xFF515151), 1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(content);
        }
        tv.setEms(TITLE_EMS);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SP);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Adds children in the order title, colon, input. The colon's MATCH_PARENT height together
     * with vertical-centre gravity keeps it level with the row's tallest child, and the input's
     * MATCH_PARENT width takes the remaining space. Each call appends another set of three views.
     */
    private void buildLayout() {
        TextView titleTv = createTitleView(getContext(), title, multiple, required);
        titleTv.setGravity(Gravity.CENTER_VERTICAL);

        // title
        LayoutParams titleLp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // The title's top and bottom margins set the row's vertical spacing.
        titleLp.setMargins(0, titleGapPx, 0, titleGapPx);
        titleLp.gravity = Gravity.CENTER_VERTICAL;
        addView(titleTv, titleLp);

        // colon
        TextView colonTv = createColonView(getContext());
        colonTv.setTextColor(0xFF909090);
        LayoutParams colonLp = new LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        colonLp.setMargins(colonGapPx, 0, colonGapPx, 0);
        addView(colonTv, colonLp);

        // input
        inputView = createInputView(getContext(), multiple, multiple);
        LayoutParams inputLp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        inputLp.gravity = Gravity.CENTER_VERTICAL;
        if (inputView != null) { addView(inputView, inputLp); }
    }

    private TextView createColonView(Context context) {
        TextView tv = new TextView(context);
        tv.setBackgroundDrawable(null);
        tv.setTextColor(0xFF515151);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine();
        tv.setText(":");
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SP);
        return tv;
    }

    /**
     * A null title becomes "", so validate's messages never contain the text "null".
     */
    public String getTitle() {
        return (title == null) ? "" : title;
    }

    public void configure(String title, boolean multiple, boolean required) {
        this.title = title;
        this.multiple = multiple;
        this.required = required;

        buildLayout();
    }

    /**
     * isFilled is checked first, so an empty required field gets the "to write" message prefixed
     * by the title rather than a format error. A filled but rejected value gets the format error,
     * except that ImageInputItem rows get the wait message. Returns true on success and otherwise
     * throws; it never returns false.
     */
    boolean validate() throws IllegalStateException {
        String title = getTitle();
        String error;

        if (!isFilled()) {
            error = title + " " + getResources().getString(R.string.yzappsdk_input_hint_to_write);

        } else if (!isValid()) {
            error = (this instanceof ImageInputItem) ?
                    getResources().getString(R.string.yzappsdk_upload_picture_wait_a_minute) :
                    title + getResources().getString(R.string.yzappsdk_input_error_format);

        } else { return true; }

        throw new IllegalStateException(error);
    }

    /**
     * An optional field left empty passes without calling checkValue. In every other case,
     * including an empty required field, checkValue decides.
     */
    public boolean isValid() {
        String value = readText(inputView);
        return (!required && TextUtils.isEmpty(value)) || checkValue(getContext(), value);
    }

    public abstract void reset();

    public boolean isRequired() {
        return required;
    }

    /**
     * Always true for an optional row; a required row needs non-empty text.
     */
    public boolean isFilled() {
        String content = readText(inputView);
        return !required || !TextUtils.isEmpty(content);
    }

    /**
     * Returns the raw text from readText without validating it.
     */
    public String getInputText() {
        return readText(inputView);
    }

    @NonNull
    public VIEW getInputView() {
        return inputView;
    }

    @NonNull
    protected abstract VIEW createInputView(Context context, boolean multiple, boolean required);
    protected abstract String readText(@NonNull VIEW inputView);
    protected abstract boolean checkValue(Context context, String value);

}
