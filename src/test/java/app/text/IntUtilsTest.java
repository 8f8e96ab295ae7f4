/*
 * Checks floorToInt rounding toward negative infinity, parseIntOrDefault falling back on leading
 * space or overflow, and varIntLength, the number of 7-bit groups a value takes.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IntUtilsTest {

    @Test
    void floorsParsesAndMeasures() {
        assertEquals(-2, IntUtils.floorToInt(-1.5));
        assertEquals(1, IntUtils.floorToInt(1.9));
        assertEquals(12, IntUtils.parseIntOrDefault("12", 4));
        assertEquals(7, IntUtils.parseIntOrDefault("+7", 4));
        // The leading space makes parsing fail, so the default 4 comes back.
        assertEquals(4, IntUtils.parseIntOrDefault(" 12", 4));
        assertEquals(4, IntUtils.parseIntOrDefault("2147483648", 4));
        assertEquals(1, IntUtils.varIntLength(0));
        assertEquals(1, IntUtils.varIntLength(127));
        // 128 needs 8 bits, one more than a single 7-bit group holds, so it takes two bytes.
        assertEquals(2, IntUtils.varIntLength(128));
        assertEquals(3, IntUtils.varIntLength(16384));
        // -1 counts as 32 set bits, which need five 7-bit groups.
        assertEquals(5, IntUtils.varIntLength(-1));
    }
}
