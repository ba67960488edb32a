/*
 * Formats numbers for display with one shared NumberFormat fixed at exactly two fraction digits,
 * plus helpers that trim trailing zeros from its output. Most string helpers start from that
 * two-digit text and then cut suffixes such as ".00". Their results therefore follow the default
 * locale's grouping and decimal separator. jumpToNumber animates a TextView counting up to a
 * value: it posts about one hundred steps from a worker thread to a Handler, then sets the exact
 * value on the UI thread.
 */
package com.lorriza.docchat.c.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberUtils {
    /**
     * Created for the default locale, so grouping separators appear in the output. For example,
     * 1234.5 becomes "1,234.50" in locales that use a comma for grouping.
     */
    private static NumberFormat format = NumberFormat.getInstance();

    static {
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
    }

    public static void jumpToNumber(final Activity context, final double number,
                                    final TextView textView) {
        // The no-argument Handler binds to the calling thread's Looper. This method must therefore
        // be called from a thread that has one, normally the UI thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                textView.setText(format.format(msg.obj));
            }
        };

        // Only positive numbers are animated. For zero or negative values the step would not be
        // positive and the while loop could never finish, so they are shown at once.
        if (number > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    double i = 0;
                    // For example, number 5 gives a step of 0.05, which means 100 updates 10 ms
                    // apart, about one second. Floating-point drift can make the last i overshoot
                    // slightly, which is why the final exact write follows.
                    double step = number / 100;

                    while (i < number) {
                        i += step;
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = i;
                        handler.sendMessage(msg);
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            textView.setText(format.format(number));
                        }
                    });
                }
            }).start();
        } else {
            textView.setText(String.valueOf(format.format(number)));
        }
    }

    /**
     * Drops ".00" only. For example, 3f becomes "3.00" and then "3", while 3.5f stays "3.50".
     */
    public static String format(float number) {

        String formatNumber = format.format(number);

        if (formatNumber.endsWith(".00")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 3);
        }
        return formatNumber;
    }

    /**
     * Trims at most one zero step. "9.00" becomes "9", "8.0" becomes "8", and "8.50" becomes
     * "8.5". "10" is left alone because it has no "." in it, and null or empty input gives "".
     */
    public static String formatForDiscount(String number) {

        String formatNumber = number;

        if (TextUtils.isEmpty(formatNumber)) {
            formatNumber = "";
        } else if (formatNumber.endsWith(".00")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 3);
        } else if (formatNumber.endsWith(".0")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 2);
        } else if (formatNumber.endsWith("0") && formatNumber.length() > 1
                && formatNumber.contains(".")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 1);
        }

        return formatNumber;
    }

    /**
     * DecimalFormat "#0.00" has no grouping. For example, 12f becomes "12.00" and then "12", while
     * 1234.5f gives "1234.50".
     */
    public static String formatNumberWay(float money) {
        DecimalFormat df = new DecimalFormat("#0.00");
        String formatNumber = df.format(money);

        if (TextUtils.isEmpty(formatNumber)) {
            formatNumber = "";
        } else if (formatNumber.endsWith(".00")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 3);
        }

        return formatNumber;
    }

    public static String formatForDiscount(float number) {
        String formatNumber = format.format(number);
        return formatForDiscount(formatNumber);
    }

    /**
     * Cuts the last character instead of rounding. For example, 2.46f becomes "2.46" and then
     * "2.4"; 2f becomes "2.00", then "2.0", then "2".
     */
    public static String formatOneFractionDigits(float number) {
        String formatNumber = format.format(number);
        formatNumber = formatNumber.substring(0, formatNumber.length() - 1);
        if (formatNumber.endsWith(".0")) {
            formatNumber = formatNumber.substring(0, formatNumber.length() - 2);
        }
        return formatNumber;
    }

    public static String formatTwoFractionDigits(float number) {
        String formatNumber = format.format(number);
        return formatNumber;
    }

    /**
     * Always keeps two decimals and never groups. For example, 7f gives "7.00".
     */
    public static String formmatMoney(float num){
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(num);
    }
}
