/*
 * Checks IntRange: parsing of "min~max", of a single fixed number and of an open "min~" form; the
 * bounds, contains and drawing with a Random; toString; and the inputs and bounds it rejects.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;

class IntRangeTest {

    @Test
    void parsesRangesAndDrawsInside() {
        IntRange range = new IntRange("3~7");
        assertEquals(3, range.getMin());
        assertEquals(7, range.getMax());
        assertTrue(range.contains(3) && range.contains(7));
        assertFalse(range.contains(2) || range.contains(8));
        // The seeded Random makes the 200 draws repeatable, and each one must lie in the closed
        // range 3..7.
        Random random = new Random(1);
        for (int i = 0; i < 200; i++) {
            int n = range.nextInRange(random);
            assertTrue(n >= 3 && n <= 7, "out of range: " + n);
        }
        // A real range prints with both ends, unlike the fixed form "5" below.
        assertNotEquals("3", range.toString());
        assertTrue(range.toString().startsWith("3") && range.toString().endsWith("7"));
    }

    @Test
    void fixedOpenAndRejectedForms() {
        IntRange fixed = new IntRange("5");
        assertTrue(fixed.isFixed());
        assertEquals("5", fixed.toString());
        assertEquals(5, fixed.nextInRange(new Random()));

        IntRange open = new IntRange("4~");
        // A missing upper bound becomes Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, open.getMax());
        assertTrue(open.contains(Integer.MAX_VALUE));
        // For 0..MAX_VALUE, max - min + 1 does not fit in an int, yet the drawn value must still
        // be non-negative.
        int drawn = new IntRange(0, Integer.MAX_VALUE).nextInRange(new Random(2));
        assertTrue(drawn >= 0);

        assertThrows(IllegalArgumentException.class, () -> new IntRange("7~3"));
        // A missing lower bound is rejected, unlike a missing upper bound.
        assertThrows(IllegalArgumentException.class, () -> new IntRange("~3"));
        assertThrows(IllegalArgumentException.class, () -> new IntRange(7, 3));
        // checkNegative rejects a range whose minimum is below zero.
        assertThrows(IllegalArgumentException.class, () -> new IntRange(-1, 3).checkNegative());
    }
}
