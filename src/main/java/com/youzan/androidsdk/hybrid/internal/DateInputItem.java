/*
 * Renders a read-only date field: the text box takes no keyboard input, and tapping it opens a
 * date picker dialog that is built once and reused. The chosen date is written into the box as
 * year-month-day text, and the dialog's extra neutral button empties the box. checkValue returns
 * true for any content, so an empty box and a filled box both pass.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.youzan.androidsdk.hybrid.R;

import java.util.Calendar;
import java.util.Locale;

final class DateInputItem extends EditFormItem implements DatePickerDialog.OnDateSetListener {
    /**
     * Same value as the type string that GoodsMessageListView.createItem tests when it builds this
     * item.
     */
    public static final String MESSAGE_TYPE = "date";

    /**
     * Created on the first tap and kept, so the first opening seeds the date and later openings
     * reuse the same dialog with its picker's current position.
     */
    private DatePickerDialog dateDialog;

    public DateInputItem(Context context) {
        super(context);
    }

    @Override
    protected void setupInput(EditText edt, boolean multiple, boolean required) {
        // Input type none, no focus, no cursor and no key listener together stop typing and the
        // soft keyboard, so the click listener is the only way to change the text.
        edt.setInputType(InputType.TYPE_NULL);
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(false);
        edt.setCursorVisible(false);
        edt.setKeyListener(null);
        edt.setBackgroundColor(Color.TRANSPARENT);
        edt.setHint(R.string.yzappsdk_input_hint_input_date);
        edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context is used, but only the first tap's context reaches the dialog
                // constructor.
                showDatePicker(v.getContext());
            }
        });
    }

    private void showDatePicker(Context context) {
        getDatePicker(context).show();
    }

    private DatePickerDialog getDatePicker(Context context) {
        if (dateDialog == null) {
            // Today's date from the default calendar seeds the picker; Calendar.MONTH is
            // zero-based, which is what DatePickerDialog expects.
            Calendar c = Calendar.getInstance();

            dateDialog = new DatePickerDialog(context, this,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

            // The neutral button sits beside the dialog's own set and cancel buttons; it clears
            // the field but leaves the picker's position as it was.
            dateDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, getResources().getString(R.string.yzappsdk_input_hint_clear),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //clear text
                            ((EditText) getInputView()).setText("");
                        }
                    });
        }

        return dateDialog;
    }

    @Override
    protected boolean checkValue(Context context, String content) {
        return true;
    }

    /**
     * monthOfYear arrives zero-based, so it is shifted by one, and %02d pads the month and day to
     * two digits: month index 0 and day 5 become 01 and 05. The fixed locale keeps the digits
     * ASCII whatever the device locale is.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        ((EditText) getInputView()).setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
    }
}
