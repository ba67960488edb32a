/*
 * Turns text into pinyin with pinyin4j, using one output format built in the constructor: lower
 * case, no tone marks, and ü written as v. getInstance hands out one lazily created shared
 * instance, built under a lock with double-checked locking. The constructor is public too, so
 * separate instances can also be made.
 */
package com.lorriza.docchat.c.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Names to pinyin, for sorting and grouping them by letter ("张三" gives "zhangsan").
 */
public class ChineseToEnglish {

    /**
     * volatile is what lets the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile ChineseToEnglish INSTANCE;
    private final HanyuPinyinOutputFormat mFormat;

    public ChineseToEnglish() {
        mFormat = new HanyuPinyinOutputFormat();
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so the output stays plain ASCII letters, e.g. nv rather than nü.
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static ChineseToEnglish getInstance() {
        if (INSTANCE == null) {
            synchronized (ChineseToEnglish.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChineseToEnglish();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each Chinese character becomes its (first) reading in lower case without tone; every other
     * character is kept as it is.
     */
    public String convertAll(String text) {
        // Null gives an empty string, so callers that sort or group by the result never get null.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            // Only the range U+4E00 to U+9FA5 is looked up. Letters, digits, punctuation and any
            // character outside that range are copied unchanged.
            if (c >= 0x4e00 && c <= 0x9fa5) {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A format error falls back to copying the character, as does a null or empty
                    // result for a character with no known reading.
                    readings = null;
                }
            }
            if (readings != null && readings.length > 0) {
                // Always the first reading, so a character with several readings gives the same
                // pinyin whichever one fits the word.
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
