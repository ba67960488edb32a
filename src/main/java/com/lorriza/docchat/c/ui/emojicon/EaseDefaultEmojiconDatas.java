/*
 * Builds the default expression set once from a table of code points and holds it in a static
 * array that every caller shares.
 */
package com.lorriza.docchat.c.ui.emojicon;

import com.lorriza.docchat.c.bean.EaseEmojicon;

/**
 * The chat screen's default expressions. Each is a Unicode emoji, so it is sent as text in the
 * message and shown by the system font on any device; none needs a picture (icon 0).
 */
public class EaseDefaultEmojiconDatas {

    private static final int[] CODE_POINTS = {
            0x1F60A, 0x1F603, 0x1F604, 0x1F601, 0x1F606, 0x1F605, 0x1F602, 0x1F609, 0x1F60D,
            0x1F618, 0x1F61C, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F62D, 0x1F621,
            0x1F620, 0x1F631, 0x1F633, 0x1F634, 0x1F637, 0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F,
            0x1F4AA, 0x1F44C, 0x270C, 0x1F339, 0x2764, 0x1F494, 0x1F389, 0x1F381
    };

    private static final EaseEmojicon[] DATA = createData();

    private static EaseEmojicon[] createData() {
        EaseEmojicon[] data = new EaseEmojicon[CODE_POINTS.length];
        for (int i = 0; i < CODE_POINTS.length; i++) {
            // Character.toChars gives two chars for a code point above 0xFFFF and one otherwise,
            // so each expression's text is 1 or 2 chars long.
            data[i] = new EaseEmojicon(0, new String(Character.toChars(CODE_POINTS[i])));
        }
        return data;
    }

    public static EaseEmojicon[] getData() {
        // Returns the same array every time, not a copy.
        return DATA;
    }
}
