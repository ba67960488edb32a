/*
 * Masks a phone or bank card number for display, returning a fixed row of stars for input it
 * cannot mask.
 */
package com.lorriza.docchat.c.utils;

public class HiderUtils {
    public static String formatPhone(String phone) {
        if (phone == null || !StringUtil.isMobile(phone))
            return "***********";
        // Keeps characters 0–2 and 7 onward, so an 11-digit mobile number shows three digits, four
        // stars, then its last four.
        return phone.substring(0, 3) + "****"
                + phone.substring(7, phone.length());
    }

    public static String formatBankCard(String bankcard) {
        if (bankcard == null || bankcard.length() <= 8) {
            return "***********";
        }
        // Replaces the first and last four characters with stars; a 16-character card shows four
        // stars, its middle eight characters, then four stars.
        return "****"
                + bankcard.substring(4, bankcard.length() - 4) + "****";
    }
}
