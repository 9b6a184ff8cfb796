/*
 * Checks abbrew on a short name, on a long name cut at a space, and on a long name with no space,
 * cut at 20.
 */
package com.ellevo.kettlebell.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UtilsTest {

    @Test
    public void abbrewShortensOnlyLongNames() {
        assertEquals("Goblet Squat", Utils.abbrew("Goblet Squat"));
        assertEquals("Single-Arm Clean and\u2026", Utils.abbrew("Single-Arm Clean and Press"));
        assertEquals("Double-Kettlebell-Lo\u2026", Utils.abbrew("Double-Kettlebell-Long-Cycle"));
    }
}
