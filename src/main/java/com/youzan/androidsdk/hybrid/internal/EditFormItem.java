/*
 * Supplies the EditText input for form rows. FormItemLayout.buildLayout calls createInputView,
 * which builds and styles an EditText, caps its length, recolours its cursor through reflection
 * and then hands it to the subclass's setupInput. readText returns the editable's string, and
 * reset clears it. Losing focus runs validate, and any IllegalStateException it throws becomes a
 * short toast showing the exception message.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

abstract class EditFormItem extends FormItemLayout implements View.OnFocusChangeListener {

    /**
     * Called last in createEditText, after the shared styling, length filter and cursor tint, so a
     * subclass can override any of those settings.
     */
    protected abstract void setupInput(EditText input, boolean multiple, boolean required);

    @Override
    @NonNull
    protected View createInputView(Context context, boolean multiple, boolean required) {
        return createEditText(context, multiple, required);
    }

    @Override
    protected String readText(@NonNull View inputView) {
        return readEditText((EditText) inputView);
    }

    public EditFormItem(Context context) {
        super(context);
    }

    @NonNull
    protected EditText createEditText(Context context, boolean multiple, boolean required) {
        EditText input = new EditText(context);
        input.setHintTextColor(0xFF999999);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SP);
        input.setTextColor(0xFF333333);
        input.setBackgroundDrawable(null);
        input.setCursorVisible(true);
        input.setPadding(0, 0, 0, 0);
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setOnFocusChangeListener(this);

        // setFilters replaces the whole filter array, so text is cut to MAX_LENGTH (200)
        // characters whether it is typed or set.
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_LENGTH)};
        input.setFilters(filters);

        // tint cursor
        tintCursor(input, 0xFF666666);

        // Subclass-specific setup
        setupInput(input, multiple, required);

        return input;
    }

    /**
     * Replaces the editor's private cursor drawables with two copies of the cursor resource, each
     * tinted with SRC_IN so it keeps the drawable's shape and alpha but takes tintColor. The
     * lookups depend on private field names of TextView and its editor. If any of them, or a later
     * step, throws, the Throwable is swallowed and the default cursor stays.
     */
    private void tintCursor(EditText input, int tintColor) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(input);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(input);

            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);

            Drawable[] drawables = new Drawable[2];
            Context context = input.getContext();
            // Below API 21 the deprecated Resources.getDrawable is used because
            // Context.getDrawable exists only from API 21.
            if (Build.VERSION.SDK_INT < 21) {
                drawables[0] = context.getResources().getDrawable(mCursorDrawableRes);
                drawables[1] = context.getResources().getDrawable(mCursorDrawableRes);
            } else {
                drawables[0] = context.getDrawable(mCursorDrawableRes);
                drawables[1] = context.getDrawable(mCursorDrawableRes);
            }

            drawables[0].setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);

        } catch (Throwable ignored) {
        }
    }

    protected String readEditText(@NonNull EditText inputView) {
        return inputView.getText().toString();
    }

    /**
     * Assumes the input view is the EditText built by createEditText; clearing means setting empty
     * text.
     */
    @Override
    public void reset() {
        ((EditText) getInputView()).setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validation runs only when focus leaves the field. If validate returns true, nothing is
        // shown.
        if (!hasFocus)
            try {
                validate();
            } catch (IllegalStateException ex) {
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
    }
}
