/*
 * ID number field: trimmed input of exactly 18 characters must be 17 digits plus a final digit or
 * X in either case, and that final character must match a weighted checksum. Input of 15
 * characters goes to checkId15, and every other length is rejected.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.youzan.androidsdk.hybrid.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class IdNumberInputItem extends EditFormItem {

    public static final String MESSAGE_TYPE = "id_no";

    private static final int ID_LENGTH_18 = 18;
    private static final int ID_LENGTH_15 = 15;

    private static final Pattern ID_PATTERN = Pattern.compile("\\d{17}[0-9xX]");

    /**
     * Each of the first 17 digits is multiplied by the weight at its position, and the sum modulo
     * 11 indexes CHECK_CODES; that entry must equal the final character. For example, a sum of 23
     * gives 23 % 11 = 1, so the last character must be '0'.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public IdNumberInputItem(Context context) {
        super(context);
    }

    @Override
    protected boolean checkValue(Context context, String content) {
        String idNumber = content.trim();
        int len = idNumber.length();
        if (len == ID_LENGTH_18) {
            return checkId18(idNumber);
        } else if (len == ID_LENGTH_15) {
            return checkId15(idNumber);
        }
        return false;
    }

    private boolean checkId18(String content) {
        boolean result = false;
        // Upper-casing first lets a lowercase x pass the pattern and compare equal to 'X' in
        // CHECK_CODES.
        content = content.toUpperCase();
        Matcher m = ID_PATTERN.matcher(content);
        if (m.matches()) {
            int sum = 0;
            // len is 17, the index of the check character, so the loop reads only characters the
            // pattern guarantees are digits and Integer.valueOf cannot fail.
            int len = content.length() - 1;
            for (int i = 0, j = 0; i < len; i++) {
                j = Integer.valueOf(String.valueOf(content.charAt(i)));
                sum += j * WEIGHTS[i];
            }
            result = (CHECK_CODES[sum % 11] == content.charAt(len));
        }
        return result;
    }

    private boolean checkId15(String content) {
        boolean result = true;

        return result;
    }

    /**
     * Text input rather than number input, so a trailing X can be typed; suggestions are turned
     * off.
     */
    @Override
    protected void setupInput(EditText edt, boolean multiple, boolean required) {
        edt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edt.setHint(R.string.yzappsdk_input_hint_id_number);
    }
}
