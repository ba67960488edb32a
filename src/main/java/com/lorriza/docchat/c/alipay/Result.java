/*
 * Splits the answer text at each semicolon and keeps the value inside the braces of the
 * resultStatus part. The memo and result parts are not kept.
 */
package com.lorriza.docchat.c.alipay;

/**
 * The answer of an Alipay payment, text of the form
 * resultStatus={9000};memo={...};result={...}. 9000 is paid, 8000 is still being processed,
 * 6001 is cancelled by the user and anything else failed.
 */
public class Result {

    private String resultStatus;

    public Result(String rawResult) {
        // A null answer leaves resultStatus null, and so does an answer with no well-formed
        // resultStatus part.
        if (rawResult == null) {
            return;
        }
        // If several parts start with resultStatus, the last one decides.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // For the part resultStatus={6001} the prefix is resultStatus={, so the value is the text
        // between the prefix and the closing brace, 6001. A part without both the prefix and the
        // closing brace gives null.
        if (part.startsWith(prefix) && part.endsWith("}")) {
            return part.substring(prefix.length(), part.length() - 1);
        }
        return null;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
