/*
 * Three-part numeric stepper: a minus button on the left, a plus button on the right, and a number
 * text centred between them, all held to a fixed width and height. A button click reads the shown
 * number, steps it by one and passes it to applyValue. applyValue asks the InputChecker to clamp
 * the value, shows the result, and enables each button only if a further step that way would
 * survive clamping. Without an InputChecker no value is ever shown or changed, so
 * setOnInputChecker must come before setNumber, update or any click.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 *  Quantity Stepper UI
 */
public class QuantityStepper extends RelativeLayout implements TextWatcher, View.OnClickListener {

    public interface InputChecker {
        /**
         * Return number that can be set to QuantityStepper.
         * @param  number Target number to check
         * @param isPlusClick Whether the change comes from a '+' or '-' button click, so a warning may be shown.
         *
         * @return result number to actual display
         */
        int clamp(int number, boolean isPlusClick);

        /**
         * Called after the checked number has been applied to the views.
         * @param number Changed number
         */
        void onValueApplied(int number);
    }

    private static final int DEFAULT_WIDTH_DP = 150;
    private static final int DEFAULT_BUTTON_SIZE_DP = 36;
    private static final int BORDER_DP = 2;

    /**
     * Used as given for the stroke width and for the extra width of the number text.
     */
    private int borderWidth = BORDER_DP;

    private TextView reduceButton;
    private TextView plusButton;
    private TextView numberText;
    /**
     * Converted once at construction; onMeasure forces exactly these sizes whatever the parent
     * offers.
     */
    private final int layoutWidth = Ui.DimenUtils.dpToPx(DEFAULT_WIDTH_DP);
    private final int layoutHeight = Ui.DimenUtils.dpToPx(DEFAULT_BUTTON_SIZE_DP);

    private InputChecker inputChecker;

    /**
     * Last text seen by onTextChanged.
     */
    private CharSequence currentText;

    public QuantityStepper(Context context) {
        super(context);
        initLayouts(context);
    }

    private void initLayouts(Context context) {
        // Each part gets a third of the width, rounded up, and the number text is widened by four
        // border widths, so it overlaps each button by two borders. Example: a width of 300px
        // gives 100 per part and 108 for the centre, which spans 96 to 204.
        int oneThird = (int) Math.ceil(layoutWidth / 3.0);

        reduceButton = createButton(context, "-");
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(oneThird,
                layoutHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(reduceButton, lp);

        plusButton = createButton(context, "+");
        lp = new RelativeLayout.LayoutParams(oneThird,
                layoutHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(plusButton, lp);

        numberText = createNumberText(context);
        numberText.setClickable(false);
        lp = new RelativeLayout.LayoutParams(oneThird + 4 * borderWidth,
                layoutHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(numberText, lp);
    }

    public int getLayoutWidth() {
        return layoutWidth;
    }

    public int getLayoutHeight() {
        return layoutHeight;
    }


    private TextView createButton(Context context, String content) {
        int radius = Ui.DimenUtils.dpToPx(2);
        TextView btn = new TextView(context);
        btn.setClickable(true);
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundDrawable(Ui.DrawableFactory.createStrokeSelector(radius, borderWidth));
        btn.setText(content);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        btn.setTextColor(Ui.DrawableFactory.createTextColorList(0xffaaaaaa));
        // Both buttons share this listener, and onClick tells them apart by identity.
        btn.setOnClickListener(this);
        return btn;
    }

    private TextView createNumberText(Context context) {
        TextView txt = new TextView(context);
        txt.setTextColor(0xff333333);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txt.setBackgroundDrawable(Ui.DrawableFactory.createStrokeSelector(0, borderWidth));
        txt.setGravity(Gravity.CENTER);
        txt.setSingleLine();
        txt.setInputType(InputType.TYPE_CLASS_NUMBER);
        txt.addTextChangedListener(this);

        return txt;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (currentText != null) {
            int len = currentText.length();
        }
    }

    /**
     * Does nothing until an InputChecker is set. The shown value is whatever clamp returns. Each
     * button is enabled only when clamp leaves its neighbour of the shown value (minus or plus 1)
     * unchanged.
     */
    public void applyValue(int value, boolean clickButton) {
        int origin = value;
        if (inputChecker != null) {
            // clamp runs three times per call: once with the caller's flag, then once for each
            // neighbour with false, so probing never triggers the checker's warning. Example with
            // a range of 1..3 and a value of 3: 2 passes unchanged and 4 clamps to 3, so minus
            // stays enabled and plus is disabled.
            int clampValue = inputChecker.clamp(origin, clickButton);
            int reduceValue = clampValue - 1;
            int plusValue = clampValue + 1;

            int reduceClamp = inputChecker.clamp(reduceValue, false);
            int plusClamp = inputChecker.clamp(plusValue, false);
            reduceButton.setEnabled(reduceClamp == reduceValue);
            plusButton.setEnabled(plusClamp == plusValue);

            numberText.setText(String.valueOf(clampValue));
            // The listener receives the clamped value, not the one requested.
            inputChecker.onValueApplied(clampValue);
        }
    }

    /**
     * Empty text counts as 0, so the first '+' asks for 1 and the first '-' asks for -1 before
     * clamping.
     */
    @Override
    public void onClick(View v) {
        String text = numberText.getText().toString();
        int origin;
        if (TextUtils.isEmpty(text)) {
            origin = 0;
        } else {
            origin = Integer.parseInt(text);
        }
        if (v == plusButton) {
            applyValue(origin + 1, true);
        } else if (v == reduceButton) {
            applyValue(origin - 1, true);
        }
    }

    /**
     * Falls back to 1 for empty or unparsable text, which includes the time before any value has
     * been applied.
     */
    public int getNumber() {
        String text = numberText.getText().toString();
        int number = 1;
        try
        {
            number = TextUtils.isEmpty(text) ? 1 : Integer.parseInt(text);
        }
        catch (NumberFormatException e)
        {
            number = 1;
        }

        return number;
    }

    /**
     * Not a button click, so clamp shows no warning.
     */
    public void setNumber(int number) {
        applyValue(number, false);
    }

    public void setOnInputChecker(InputChecker cq) {
        inputChecker = cq;
    }

    /**
     * Applies 1 rather than the current value, so refresh sets the shown number back to 1, or to
     * whatever clamp makes of it, and recomputes the button states.
     */
    public void update() {
        applyValue(1, false);
    }

    /**
     * Ignores the parent's specs, so the stepper is always exactly layoutWidth by layoutHeight
     * pixels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(layoutWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY));
    }
}
