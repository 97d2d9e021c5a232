package com.quavavex.jiumayi.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class NumberUtilsTest {

    /** Half-up rounding of the printed decimal, padding to the scale, exponent forms, and NaN. */
    @Test
    public void formatDoubleRounding() {
        // 2.675 is held in binary just below itself yet rounds up, so rounding works on the
        // printed decimal.
        assertEquals("2.68", NumberUtils.formatDouble(2.675, 2));
        assertEquals("1.01", NumberUtils.formatDouble(1.005, 2));
        assertEquals("-3", NumberUtils.formatDouble(-2.5, 0));
        assertEquals("2", NumberUtils.formatDouble(2.4999, 0));
        assertEquals("3.00", NumberUtils.formatDouble(3, 2));
        // 1.0E-7 prints in exponent form but still rounds to zero at scale 3.
        assertEquals("0.000", NumberUtils.formatDouble(1.0E-7, 3));
        assertEquals("12345678901.0", NumberUtils.formatDouble(1.2345678901E10, 1));
        try {
            // NaN has no decimal string, so a NumberFormatException is expected.
            NumberUtils.formatDouble(Double.NaN, 2);
            fail("NaN has no decimal form");
        } catch (NumberFormatException expected) {
        }
    }
}
