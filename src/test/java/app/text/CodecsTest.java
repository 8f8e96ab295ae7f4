/*
 * Tests the three codecs in Codecs: defaultCodec reads and writes YAML, while compactCodec and
 * prettyCodec read and write JSON. Loading turns a top-level map into a ConfigNode and a top-level
 * list into an IndexedCollection holding plain maps, lists and scalars. Writing unwraps
 * ConfigNode, IndexedCollection and Wrapper values at any depth, and the output must load back to
 * equal values.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CodecsTest {

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    void defaultCodecLoadsNestedMapsAndLists() {
        ConfigNode node = Codecs.defaultCodec.loadMap(in("a:\n  b: [1, two]\n  c: {d: x}\n"));
        // Unquoted 1 loads as an Integer and two as a String.
        assertEquals(Map.of("a", Map.of("b", List.of(1, "two"), "c", Map.of("d", "x"))), node.getValues());
        IndexedCollection list = Codecs.defaultCodec.loadList(in("- x\n- {k: [1]}\n"));
        assertEquals(List.of("x", Map.of("k", List.of(1))), list.values());
    }

    @Test
    void defaultCodecWritesNestedNodesInSortedBlockStyleThatLoadsBack() throws Exception {
        // Written out as its toMap result; this lambda ignores the option.
        Wrapper wrapper = option -> Map.of("w", 1);
        Map<String, Object> inner = new LinkedHashMap<>();
        // The keys go in as b then a, so the expected text shows that the writer sorts them.
        inner.put("b", 2);
        inner.put("a", 1);
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("zeta", new ConfigNode("inner", inner));
        top.put("alpha", new IndexedCollection("list", new ArrayList<>(List.of("x", wrapper))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        Codecs.defaultCodec.write(new ConfigNode("", top), out);

        // Keys come out sorted, list items are not indented under their key, and the names "",
        // "inner" and "list" never appear.
        assertEquals("alpha:\n- x\n- w: 1\nzeta:\n  a: 1\n  b: 2\n", out.toString());
        assertEquals(Map.of("alpha", List.of("x", Map.of("w", 1)), "zeta", Map.of("a", 1, "b", 2)),
                Codecs.defaultCodec.loadMap(new ByteArrayInputStream(out.toByteArray())).getValues());
    }

    @Test
    void defaultCodecRefusesTheWrongDocumentKinds() {
        // A list, a plain scalar and an empty document are not maps, so each throws
        // AccessException.
        assertThrows(AccessException.class, () -> Codecs.defaultCodec.loadMap(in("- a\n- b\n")));
        assertThrows(AccessException.class, () -> Codecs.defaultCodec.loadMap(in("just text\n")));
        assertThrows(AccessException.class, () -> Codecs.defaultCodec.loadMap(in("")));
        assertThrows(AccessException.class, () -> Codecs.defaultCodec.loadList(in("a: 1\n")));
        // A null stream gives NullPointerException instead.
        assertThrows(NullPointerException.class, () -> Codecs.defaultCodec.loadMap(null));
    }

    @Test
    void jsonCodecsWriteOneLineOrIndentedLinesThatReadBack() throws Exception {
        Map<String, Object> expected = Map.of("name", "x", "items", List.of(1, 2, Map.of("k", true)));
        ConfigNode node = Codecs.compactCodec.loadMap(in("{\"name\": \"x\", \"items\": [1, 2, {\"k\": true}]}"));
        assertEquals(expected, node.getValues());
        assertEquals(List.of(1, "a"), Codecs.prettyCodec.loadList(in("[1, \"a\"]")).values());

        for (Codec codec : List.of(Codecs.compactCodec, Codecs.prettyCodec)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            codec.write(node, out);
            String text = out.toString();
            // Only the pretty codec puts a newline and two spaces before a key.
            assertEquals(codec == Codecs.prettyCodec, text.contains("\n  \""), text);
            assertEquals(expected, codec.loadMap(in(text)).getValues());
        }
    }

    @Test
    void jsonCodecsRefuseTheWrongDocumentKinds() {
        assertThrows(AccessException.class, () -> Codecs.compactCodec.loadMap(in("[1]")));
        assertThrows(AccessException.class, () -> Codecs.compactCodec.loadList(in("{}")));
        // A bare number is neither a map nor a list, so parse throws.
        assertThrows(RuntimeException.class, () -> Codecs.compactCodec.parse(in("42")));
        // A cut-off object throws as well.
        assertThrows(RuntimeException.class, () -> Codecs.prettyCodec.parse(in("{\"a\": ")));
    }
}
