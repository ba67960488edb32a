/*
 * Stateless helpers for strings: null-or-empty checks, regex checks for mobile and landline
 * numbers, three ways of spacing phone numbers for display, leading-zero removal, URL form
 * encoding, regex search and turning a Uri into a path. Most of them treat null as its own case
 * instead of throwing.
 */
package com.lorriza.docchat.c.utils;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers: empty checks, phone number checks and display forms, URL encoding.
 */
public class StringUtil {

    /** 11-digit mainland mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Landline: 0 and a 2-3 digit area code, then a 7-8 digit number. */
    private static final Pattern TELEPHONE = Pattern.compile("^0\\d{2,3}\\d{7,8}$");
    /**
     * The same landline rule with one optional '-' after the area code, so "010-12345678" matches
     * here but not TELEPHONE.
     */
    private static final Pattern TELEPHONE_SEPARATED = Pattern.compile("^0\\d{2,3}-?\\d{7,8}$");

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMobile(String num) {
        // "13800138000" matches; "12800138000" fails because the second digit must be 3 to 9.
        return num != null && MOBILE.matcher(num).matches();
    }

    /**
     * @param withSeparator true also accepts a '-' between the area code and the number.
     */
    public static boolean isTelephone(String num, boolean withSeparator) {
        if (num == null) {
            return false;
        }
        return (withSeparator ? TELEPHONE_SEPARATED : TELEPHONE).matcher(num).matches();
    }

    /**
     * Dial-pad form: the first three characters, then groups of four, joined by '-'
     * ("13800138000" gives "138-0013-8000").
     */
    public static String formatNum(String num) {
        if (num == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < num.length(); i++) {
            // A dash goes before index 3 and then before every fourth index (7, 11, ...), so any
            // length works: "1380" gives "138-0".
            if (i == 3 || (i > 3 && (i - 3) % 4 == 0)) {
                sb.append('-');
            }
            sb.append(num.charAt(i));
        }
        return sb.toString();
    }

    /**
     * The form the phone book stores mobile numbers in ("138 0013 8000"). Any other number comes
     * back as its digits only.
     */
    public static String formatPhone(String num) {
        if (num == null) {
            return "";
        }
        // Every non-digit is dropped first, so "+86 138-0013-8000" becomes 13 digits and is
        // returned as digits only.
        String digits = num.replaceAll("\\D", "");
        if (digits.length() == 11 && digits.startsWith("1")) {
            return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
        }
        return digits;
    }

    /**
     * A mobile number shown in three parts, "138 0013 8000"; anything not 11 long is returned as
     * it is.
     */
    public static String addSeparator(String num) {
        // Only the length is checked, not that the characters are digits.
        if (num == null || num.length() != 11) {
            return num;
        }
        return num.substring(0, 3) + " " + num.substring(3, 7) + " " + num.substring(7);
    }

    /**
     * "05" gives "5"; used for month and day numbers.
     */
    public static String delFirstZero(String str) {
        // Only one zero goes: "005" gives "05", and "0" is kept because it is a single character.
        if (str != null && str.length() > 1 && str.startsWith("0")) {
            return str.substring(1);
        }
        return str;
    }

    public static String encodeUTF8(String str) {
        if (str == null) {
            return "";
        }
        try {
            // Form encoding: a space becomes "+" and non-ASCII characters become percent-escaped
            // UTF-8 bytes; on failure the input comes back unchanged.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * The first part of input that regex matches, or null when nothing does.
     */
    public static String findString(String regex, String input, boolean ignoreCase) {
        if (input == null) {
            return null;
        }
        // The pattern is compiled on every call, and an invalid regex throws
        // PatternSyntaxException.
        Pattern pattern = ignoreCase ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * The file path of a file: URI (or of a bare path); other URIs come back as their text.
     */
    public static String uriToFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        return uri.toString();
    }
}
