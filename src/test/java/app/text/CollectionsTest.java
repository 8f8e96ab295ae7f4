/*
 * Checks that MultiValueMap keeps duplicate values and the insertion order of its keys, and that
 * Pair and Triple compare and hash by their values.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class CollectionsTest {

    @Test
    void multiValueMapKeepsEveryValueInOrder() {
        MultiValueMap<String, Integer> map = new MultiValueMap<>();
        map.addValue("a", 1);
        map.addValue("b", 2);
        map.addValue("a", 1);
        map.addValue("a", 3);
        // The repeated 1 is kept, so "a" holds three values in the order they were added.
        assertEquals(List.of(1, 1, 3), map.get("a"));
        // "a" comes first because it was added first, even though it was added again later.
        assertEquals(List.of("a", "b"), List.copyOf(map.keySet()));
    }

    @Test
    void pairAndTripleEqualityFollowValues() {
        Pair<String, Integer> pair = new Pair<>("k", 1);
        assertEquals(new Pair<>("k", 1), pair);
        assertEquals(new Pair<>("k", 1).hashCode(), pair.hashCode());
        assertNotEquals(new Pair<>("k", 2), pair);
        // Pair is mutable: after setValue it equals a pair holding the new value.
        pair.setValue(2);
        assertEquals(new Pair<>("k", 2), pair);

        Triple<String, Integer, Boolean> triple = new Triple<>("a", 1, true);
        assertEquals(new Triple<>("a", 1, true), triple);
        assertEquals(new Triple<>("a", 1, true).hashCode(), triple.hashCode());
        assertNotEquals(new Triple<>("a", 1, false), triple);
    }
}
