package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.youzan.androidsdk.hybrid.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class EmailInputItem extends EditFormItem {
    public static final String MESSAGE_TYPE = "email";

    /**
     * Requires one or more letters, digits or _ . + - before a single @, then a label of letters,
     * digits or hyphens, a dot, and a tail that may contain more dots. An empty string does not
     * match.
     */
    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "(^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+$)");

    public EmailInputItem(Context context) {
        super(context);
    }

    @Override
    protected boolean checkValue(Context context, String content) {
        String email = content.trim();
        Matcher m = EMAIL_PATTERN.matcher(email);
        return m.matches();
    }

    @Override
    protected void setupInput(EditText edt, boolean multiple, boolean required) {
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edt.setHint(R.string.yzappsdk_input_hint_input_email);
    }
}
