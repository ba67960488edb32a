/*
 * Checks NumberUtils' number text: whole values lose their fraction, one decimal place is kept,
 * 9.04 shows as "9", and an empty string stays empty.
 */
package com.lorriza.docchat.c.utils;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void pricesDropTrailingZeros() {
        assertEquals("5", NumberUtils.format(5f));
        assertEquals("8.5", NumberUtils.formatForDiscount(8.5f));
        assertEquals("9", NumberUtils.formatOneFractionDigits(9.04f));
        assertEquals("", NumberUtils.formatForDiscount(""));
    }
}
