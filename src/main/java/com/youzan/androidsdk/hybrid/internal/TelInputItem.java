/*
 * Phone field: a number keyboard with a number hint, and checkValue accepts any content, empty
 * included. TYPE_CLASS_NUMBER without extra flags limits typing to digits, so symbols such as + or
 * - cannot be entered.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.youzan.androidsdk.hybrid.R;

final class TelInputItem extends EditFormItem {
    public static final String MESSAGE_TYPE = "tel";

    public TelInputItem(Context context) {
        super(context);
    }

    @Override
    protected boolean checkValue(Context context, String content) {
        return true;
    }

    @Override
    protected void setupInput(EditText edt, boolean multiple, boolean required) {
        edt.setInputType(InputType.TYPE_CLASS_NUMBER);
        edt.setHint(R.string.yzappsdk_input_hint_number);
    }
}
