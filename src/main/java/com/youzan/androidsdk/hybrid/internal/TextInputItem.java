/*
 * Free-text field that accepts any content; the multiple flag chooses between a single-line box
 * and a wrapping box of one to three visible lines, each with its own hint.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.widget.EditText;

import com.youzan.androidsdk.hybrid.R;

final class TextInputItem extends EditFormItem {
    public static final String MESSAGE_TYPE = "text";

    private static final int MIN_LINES = 1;
    private static final int MAX_LINES = 3;



    public TextInputItem(Context context) {
        super(context);
    }

    @Override
    protected boolean checkValue(Context context, String content) {
        return true;
    }

    @Override
    protected void setupInput(EditText edt, boolean multiple, boolean required) {
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // A multi-line box grows from one to three visible lines as text wraps, and longer text
        // scrolls inside it; vertical centring keeps short text in the middle.
        edt.setSingleLine(!multiple);
        if (multiple) {
            edt.setGravity(Gravity.CENTER_VERTICAL);
            edt.setMinLines(MIN_LINES);
            edt.setMaxLines(MAX_LINES);
            edt.setHint(R.string.yzappsdk_input_hint_multi_lines);
        } else {
            edt.setHint(R.string.yzappsdk_input_hint_text);
        }
    }
}
