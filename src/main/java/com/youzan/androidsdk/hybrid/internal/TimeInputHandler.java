/*
 * Form item whose text field is filled only through a time picker dialog. Tapping the field opens
 * the dialog, picking a time writes it as HH:mm, and the dialog's neutral button clears the field.
 */
package com.youzan.androidsdk.hybrid.internal;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TimePicker;

import com.youzan.androidsdk.hybrid.R;

import java.util.Calendar;
import java.util.Locale;

final class TimeInputHandler extends EditFormItem implements TimePickerDialog.OnTimeSetListener {

    public static final String MESSAGE_TYPE = "time";
    private TimePickerDialog timePickerDialog;

    public TimeInputHandler(Context context) {
        super(context);
    }

    @Override
    protected void setupInput(EditText edt, boolean multiple, boolean required) {
        // These calls block typing and focus, so the click listener below is the only way to
        // change the text.
        edt.setInputType(InputType.TYPE_NULL);
        edt.setFocusable(false);
        edt.setFocusableInTouchMode(false);
        edt.setCursorVisible(false);
        edt.setKeyListener(null);
        edt.setBackgroundColor(Color.TRANSPARENT);
        edt.setHint(R.string.yzappsdk_input_hint_input_time);
        edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePickerDialog(v.getContext());
            }
        });
    }

    private TimePickerDialog createTimePickerDialog(Context context) {
        // The dialog is built once and reused, so it starts at the current time on first open,
        // keeps the last picked time afterwards, and stays bound to the context of that first
        // call.
        if (timePickerDialog == null) {
            Calendar c = Calendar.getInstance();
            // The 12 or 24 hour display follows the device setting.
            timePickerDialog = new TimePickerDialog(context, this, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)
                    , DateFormat.is24HourFormat(context));
            timePickerDialog.setButton(TimePickerDialog.BUTTON_NEUTRAL, getResources().getString(R.string.yzappsdk_input_hint_clear), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((EditText) getInputView()).setText("");
                }
            });
        }
        return timePickerDialog;
    }

    /**
     * Every value passes, including an empty one.
     */
    @Override
    protected boolean checkValue(Context context, String content) {
        return true;
    }

    private void showTimePickerDialog(Context context) {
        createTimePickerDialog(context).show();
    }

    /**
     * Zero-pads both parts, so 9 and 5 become 09:05; the stored text is 24-hour whatever the
     * dialog displays.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ((EditText) getInputView()).setText(String.format(Locale.CHINA, "%02d:%02d", hourOfDay, minute));
    }
}
