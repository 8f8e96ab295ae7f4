/*
 * Checks ElementTypeFilter, which turns an IndexedCollection whose elements all have one type into
 * a plain list and refuses other input. Also checks ConfigNode.listsOf, which picks out a node's
 * lists of a given element type.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class ElementTypeFilterTest {

    private static IndexedCollection items(Object... values) {
        return new IndexedCollection("c", new ArrayList<>(List.of(values)));
    }

    @Test
    void convertsACollectionOfTheTypeAndRefusesAnother() {
        ElementTypeFilter strings = new ElementTypeFilter(null, List.class, null, String.class);
        // The IndexedCollection comes back as a plain List equal to [a, b].
        assertEquals(List.of("a", "b"), strings.apply(items("a", "b")));
        assertThrows(IllegalArgumentException.class, () -> strings.apply(items("a", 1)));
    }

    @Test
    void nodesPickTheirListsOfATypeThroughIt() {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("names", List.of("a", "b"));
        values.put("mixed", List.of("a", 1));
        values.put("nodes", List.of(Map.of("k", "v")));
        values.put("empty", List.of());
        values.put("text", "x");
        ConfigNode node = new ConfigNode("n", values);

        // "mixed" is left out and "text" is not a list; the empty list counts as a list of any
        // type. Map.of equality ignores key order.
        assertEquals(Map.of("names", List.of("a", "b"), "empty", List.of()), node.listsOf(String.class));
        List<?> nodes = node.listsOf(ConfigNode.class).get("nodes");
        // The plain map elements come back wrapped as ConfigNode.
        assertEquals(Map.of("k", "v"), ((ConfigNode) nodes.get(0)).getValues());
        // null passes through as null.
        assertNull(new ElementTypeFilter(null, List.class, null, String.class).apply(null));
        // A plain List is refused; only an IndexedCollection is accepted.
        assertThrows(IllegalArgumentException.class,
                () -> new ElementTypeFilter(null, List.class, null, String.class).apply(List.of("a")));
    }
}
