/*
 * Checks PlatformValues, which maps the node's three platform keys to Platform constants and
 * ignores any other key. Values must be strings. Equality and hash code depend only on the mapped
 * values, not on the node's name or any extra keys.
 */
package app.text;

import static app.text.ModuleDescriptorTest.hidden;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class PlatformValuesTest {

    @Test
    void mapsThePlatformKeysAndSkipsTheRest() throws Exception {
        String windows = hidden(PlatformValues.class, "windowsKey");
        String osx = hidden(PlatformValues.class, "osxKey");
        String linux = hidden(PlatformValues.class, "linuxKey");
        PlatformValues values = new PlatformValues(new ConfigNode("f", Map.of(windows, "w", osx, "o", linux, "l", "other", "x")));
        assertEquals(Map.of(Platform.WINDOWS, "w", Platform.OSX, "o", Platform.LINUX, "l"), values.getValues());
        assertTrue(new PlatformValues(new ConfigNode("f", Map.of("other", "x"))).getValues().isEmpty());
        // A value that is not a String fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new PlatformValues(new ConfigNode("f", Map.of(osx, 1))));
        assertThrows(NullPointerException.class, () -> new PlatformValues(null));
    }

    @Test
    void equalsAndHashCodeFollowTheValues() throws Exception {
        String osx = hidden(PlatformValues.class, "osxKey");
        String linux = hidden(PlatformValues.class, "linuxKey");
        PlatformValues a = new PlatformValues(new ConfigNode("a", Map.of(osx, "o", "other", "1")));
        PlatformValues b = new PlatformValues(new ConfigNode("b", Map.of(osx, "o")));
        PlatformValues c = new PlatformValues(new ConfigNode("c", Map.of(linux, "o")));
        // a and b differ in name and in an extra key but map the same value, so they are equal.
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        // The same value under another platform key makes the two unequal.
        assertNotEquals(a, c);
        assertNotEquals(a, "o");
        assertEquals(59, new PlatformValues(new ConfigNode("e", Map.of())).hashCode());
    }
}
