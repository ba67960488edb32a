/*
 * Keeps the last values passed to setProgress and setMax. Whenever either one or the formatter
 * changes, it rebuilds the dialog's number text from the formatter. Each setter stores its value
 * and refreshes the text before handing the value on to ProgressDialog, so the text matches the
 * new numbers when the dialog updates.
 */
package com.lorriza.docchat.c.upgrade;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download progress dialog of an upgrade. Unlike ProgressDialog's format string, its number
 * text comes from a Formatter given the bytes read and the total (e.g. "1.20MB/5.00MB").
 */
public class UpgradeProgressDialog extends ProgressDialog {

    public interface Formatter {
        String format(int read, int total);
    }

    /**
     * Null until set; while null, the dialog keeps ProgressDialog's own number format.
     */
    private Formatter mFormatter;
    private int mRead;
    private int mTotal;

    public UpgradeProgressDialog(Context context) {
        super(context);
    }

    public void setProgressNumberFormatter(Formatter formatter) {
        mFormatter = formatter;
        updateNumber();
    }

    @Override
    public void setMax(int max) {
        mTotal = max;
        updateNumber();
        super.setMax(max);
    }

    @Override
    public void setProgress(int value) {
        mRead = value;
        updateNumber();
        super.setProgress(value);
    }

    /**
     * Hands ProgressDialog a number format that is already the formatter's text (any '%' in it
     * escaped), so the dialog shows that text as it is.
     */
    private void updateNumber() {
        if (mFormatter != null) {
            String text = mFormatter.format(mRead, mTotal);
            // The dialog feeds this string to String.format, so a bare '%' would be read as a
            // placeholder. For example, formatter text of 50% becomes 50%%, which prints back as
            // 50%.
            setProgressNumberFormat(text == null ? null : text.replace("%", "%%"));
        }
    }
}
