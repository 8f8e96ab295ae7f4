/*
 * Checks that ConfigList reads a string list from its node under one key, stays empty when the key
 * is absent, and refuses a mixed list or a null node.
 */
package app.text;

import static app.text.ModuleDescriptorTest.hidden;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ConfigListTest {

    @Test
    void readsItsStringListOrStaysEmpty() throws Exception {
        String key = hidden(ConfigList.class, "sevenCharText");
        // Keys other than the one looked up, such as "other", are ignored.
        ConfigList list = new ConfigList(new ConfigNode("r", Map.of(key, List.of("a", "b"), "other", "x")));
        assertEquals(List.of("a", "b"), list.getItems());
        assertTrue(list.toString().contains("[a, b]"));
        assertTrue(new ConfigList(new ConfigNode("r", Map.of("other", List.of("a")))).getItems().isEmpty());
        // An element that is not a string makes the constructor throw instead of skipping that
        // element.
        assertThrows(AccessException.class, () -> new ConfigList(new ConfigNode("r", Map.of(key, List.of("a", 1)))));
        assertThrows(NullPointerException.class, () -> new ConfigList(null));
    }
}
