/*
 * aliPay builds the order text on the calling thread, then starts a new Thread that calls pay and
 * posts the returned text to the caller's Handler. pay builds its answer from sPayAnswer, a
 * volatile status that setPayAnswer can change from any thread. The caller turns the posted text
 * back into a status with Result.
 */
package com.lorriza.docchat.c.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Alipay payment. The order text is built here and handed to the pay service off the main thread;
 * its answer comes back to the caller's handler as a Message with what 1 and the answer text
 * (read with Result) as obj.
 *
 * This build carries no Alipay SDK and no merchant key, so the pay service is a stand-in kept in
 * this class: it does not take money and answers 6001 (cancelled by the user), the answer of a user
 * who leaves the pay page. Only a test may change that answer, through setPayAnswer.
 */
public class AlipayUtils {

    /**
     * Every Message that aliPay posts carries this what, so a Handler that also gets other
     * messages can pick out payment answers.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * Volatile, so a status set by setPayAnswer on one thread is seen by the worker thread that
     * runs pay.
     */
    private static volatile String sPayAnswer = "6001";

    public static void aliPay(final Activity activity, String outTradeNo, String price, String subject,
                              String body, String notifyUrl, final Handler handler) {
        // The order text is built before the thread starts, so the worker only reads a finished
        // string.
        final String orderInfo = getOrderInfo(outTradeNo, subject, body, price, notifyUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = pay(activity, orderInfo);
                // obtainMessage ties the message to this handler and puts the answer text in obj;
                // it is delivered on the handler's looper thread, not on the worker thread.
                Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 创建订单信息
     */
    private static String getOrderInfo(String outTradeNo, String subject, String body, String price,
                                       String notifyUrl) {
        // Each value is written between double quotes exactly as passed: with outTradeNo A1 and
        // price 0.01 the text starts out_trade_no="A1", and total_fee="0.01" is the fourth pair.
        return "out_trade_no=\"" + outTradeNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\"";
    }

    /**
     * Stand-in for the Alipay pay call: answers in Alipay's result form with the current answer
     * status, which is 6001 (unpaid) unless a test has set another.
     */
    private static String pay(Activity activity, String orderInfo) {
        String status = sPayAnswer;
        // Only status 6001 gets a memo; after setPayAnswer("9000") the answer is
        // resultStatus={9000};memo={};result={}.
        String memo = "6001".equals(status) ? "用户中途取消" : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }

    /**
     * For tests only: the status the stand-in answers next (e.g. "9000" for paid).
     */
    public static void setPayAnswer(String resultStatus) {
        sPayAnswer = resultStatus;
    }
}
