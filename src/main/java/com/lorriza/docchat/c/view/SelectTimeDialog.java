/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two number pickers for
 * choosing an hour and a minute. The pickers start from an "HH:mm" string passed to the
 * constructor. The constructor parses that string into cusHour and cusMinter, builds the
 * zero-padded label arrays, and then wires up the views. The picker change listeners keep cusHour
 * and cusMinter current, and the confirm button formats them back into "HH:mm" for resultCallBack.
 * show() must be called to display the dialog.
 */
package com.lorriza.docchat.c.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.lorriza.docchat.c.R;

/**
 * 选择时间的dialog
 */
public class SelectTimeDialog {

    private Context mContext;
    private resultCallBack resultCallBack;

    private View mContentLayout;
    private Dialog mDialog;
    /**
     * Labels for the hour picker, where the index equals the hour value, filled with two-digit
     * strings from "00" to "23".
     */
    private String[] hour = new String[24];
    private String[] minter = new String[60];
    /**
     * The current selection as picker indices, seeded from the constructor's time string and
     * overwritten by the picker listeners.
     */
    private int cusHour = 0;
    private int cusMinter = 0;

    private NumberPicker mHourNumberPicker;
    private NumberPicker mMinuteNumberPicker;


    /**
     * 时间选择的Dialog
     *
     * @param mContext       上下文
     * @param currenttime    当前的时间点  ： 13 ：00
     * @param resultCallBack 回调  可以在这个回调能拿到你结果信息
     */
    public SelectTimeDialog(Context mContext, String currenttime, resultCallBack resultCallBack) {
        this.mContext = mContext;
        this.resultCallBack = resultCallBack;
        mContentLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_time, null);
        mDialog = new Dialog(mContext, R.style.loading_dialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mContentLayout);
        mDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams localLayoutParams = mDialog.getWindow().getAttributes();
        // Stretching the window to the full screen width and anchoring it to the bottom makes the
        // dialog act as a bottom sheet.
        localLayoutParams.width = (mContext.getResources().getDisplayMetrics()).widthPixels;
        mDialog.getWindow().setAttributes(localLayoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        // Only a string that splits into exactly two parts is parsed: "13:00" gives hour 13 and
        // minute 0, while "13:00:05" or "1300" leave both at 0.
        if (currenttime.indexOf(":") != -1) {
            String[] time = currenttime.split(":");
            if (time.length == 2) {
                cusHour = String2int(time[0]);
                cusMinter = String2int(time[1]);
            }
        }

        // One loop fills both label arrays. The x < 24 guard stops the hour array at its 24 slots,
        // and values below 10 get a leading zero, so 7 becomes "07".
        for (int x = 0; x < 60; x++) {
            if (x < 24)
                if (x < 10) {
                    hour[x] = "0" + x;
                } else {
                    hour[x] = "" + x;
                }
            if (x < 10) {
                minter[x] = "0" + x;
            } else {
                minter[x] = "" + x;
            }
        }
        initViewListener();
    }

    /**
     * Returns the parsed integer, or 0 when parsing throws, so a part such as "ab" is read as 0.
     */
    private int String2int(String number) {
        int result = 0;
        try {
            result = Integer.parseInt(number);
        } catch (Exception e) {
        }
        return result;
    }

    public void show() {
        mDialog.show();
    }


    private void initViewListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        mDialog.dismiss();
                        break;
                    // Builds the result from the label arrays, so hour 9 and minute 5 are sent as
                    // "09:05". The dialog closes whether or not the callback succeeds.
                    case R.id.confirm:
                        try {
                            resultCallBack.callBack(hour[cusHour] + ":" + minter[cusMinter]);
                        } catch (Exception e) {
                        }
                        mDialog.dismiss();
                        break;
                }
            }
        };

        mContentLayout.findViewById(R.id.cancel).setOnClickListener(listener);
        mContentLayout.findViewById(R.id.confirm).setOnClickListener(listener);
        mHourNumberPicker = (NumberPicker) mContentLayout.findViewById(R.id.hour_picker);
        mMinuteNumberPicker = (NumberPicker) mContentLayout.findViewById(R.id.minute_picker);

        //不能编辑
        mHourNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mMinuteNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // The labels replace the raw numbers on screen, so value 3 is drawn as "03". The ranges 0
        // to 23 and 0 to 59 match the label array lengths.
        mHourNumberPicker.setDisplayedValues(hour);
        mMinuteNumberPicker.setDisplayedValues(minter);
        mHourNumberPicker.setMinValue(0);
        mHourNumberPicker.setMaxValue(23);
        mMinuteNumberPicker.setMinValue(0);
        mMinuteNumberPicker.setMaxValue(59);
        // Starts the pickers at the parsed time, so if the user never moves a picker, confirm
        // returns that initial value.
        mHourNumberPicker.setValue(cusHour);
        mMinuteNumberPicker.setValue(cusMinter);

        mHourNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the index used by the confirm button in step with the hour picker.
                cusHour = newVal;
            }
        });

        mMinuteNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cusMinter = newVal;
            }
        });
    }

    /**
     * Receives the chosen time as an "HH:mm" string when confirm is tapped.
     */
    public interface resultCallBack {
        void callBack(String time);
    }


}
