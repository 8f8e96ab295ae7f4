/*
 * Tests UrlQueryCodec's query parsing, URL encoding and decoding, gzip round trips over byte
 * slices, and its non-ASCII check. The pair separator is read from a private method, so the
 * queries use whatever separator the codec expects. Parsed maps keep the order in which keys first
 * appear, let a repeated key replace the earlier value, and store null for a key that has no =.
 */
package app.text;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class UrlQueryCodecTest {

    /**
     * The private method is static, so invoke takes null as its target.
     */
    private static String separator() throws Exception {
        Method method = UrlQueryCodec.class.getDeclaredMethod("querySeparator");
        method.setAccessible(true);
        return (String) method.invoke(null);
    }

    @Test
    void parsesQueriesOfUrls() throws Exception {
        String sep = separator();
        // Covers percent-encoded UTF-8 with + for a space, a bare key, an empty value, an = inside
        // a value, a repeated key and a percent-encoded key.
        Map<String, String> query = UrlQueryCodec.parseUrlQueryUtf8(
                "http://127.0.0.1/p?name=J%C3%BCrgen+K" + sep + "flag" + sep + "empty=" + sep + "eq=b=c"
                + sep + "name=again" + sep + "%C3%A4=x");
        assertEquals(List.of("name", "flag", "empty", "eq", "ä"), List.copyOf(query.keySet()));
        assertEquals("again", query.get("name"));
        assertNull(query.get("flag"));
        assertTrue(query.containsKey("flag"));
        assertEquals("", query.get("empty"));
        assertEquals("b=c", query.get("eq"));
        assertEquals("x", query.get("ä"));
        // %FC is the single byte for ü in ISO-8859-1, so the charset argument controls how bytes
        // become characters.
        assertEquals(Map.of("k", "\u00fc"), UrlQueryCodec.parseUrlQuery("/x?k=%FC", ISO_8859_1));
        assertEquals(Map.of("a", "1"), UrlQueryCodec.parseQuery("a=1", UTF_8));
    }

    @Test
    void queryEdgeCases() throws Exception {
        assertTrue(UrlQueryCodec.parseUrlQueryUtf8("http://127.0.0.1/no-query").isEmpty());
        // A bare ? still yields one pair: an empty key with a null value.
        Map<String, String> empty = UrlQueryCodec.parseUrlQueryUtf8("/x?");
        assertEquals(1, empty.size());
        assertNull(empty.get(""));
        // Two separators in a row leave an empty segment, which is parsed as an empty key, and the
        // returned map rejects put.
        Map<String, String> gap = UrlQueryCodec.parseQuery("a=1" + separator() + separator() + "b=2", UTF_8);
        assertTrue(gap.containsKey(""));
        assertThrows(UnsupportedOperationException.class, () -> gap.put("c", "3"));
        // A % that is not followed by two hex digits is rejected.
        assertThrows(IllegalArgumentException.class, () -> UrlQueryCodec.urlDecode("%zz", UTF_8));
    }

    @Test
    void urlEncodeAndDecodeRoundTrip() {
        String text = "Grüße & more/ü?x=1 +*";
        String encoded = UrlQueryCodec.urlEncode(text, UTF_8);
        // Spaces, &, /, ?, = and ü must all come out escaped.
        assertFalse(encoded.matches(".*[ &/?=ü].*"), encoded);
        assertEquals(text, UrlQueryCodec.urlDecode(encoded, UTF_8));
        assertEquals("plain-._*Text09", UrlQueryCodec.urlEncode("plain-._*Text09", UTF_8));
        assertEquals("a b", UrlQueryCodec.urlDecode("a+b", UTF_8));
    }

    @Test
    void gzipCompressThenDecompressGivesTheInputBack() throws IOException {
        byte[] data = new byte[5000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i % 13);
        }
        // i % 13 repeats every 13 bytes, so the data compresses well and the packed slice must be
        // smaller.
        ByteSlice packed = UrlQueryCodec.gzipCompress(new ByteSlice(data, 0, data.length));
        assertTrue(packed.size() < data.length);
        ByteSlice unpacked = UrlQueryCodec.gzipDecompress(packed);
        assertEquals(data.length, unpacked.size());
        assertArrayEquals(data, unpacked.openStream().readAllBytes());
        // Seven bytes from offset 100: 100 % 13 is 9, so the values run 9, 10, 11, 12, 0, 1, 2,
        // which shows that only the slice is compressed.
        ByteSlice part = UrlQueryCodec.gzipDecompress(UrlQueryCodec.gzipCompress(new ByteSlice(data, 100, 7)));
        assertArrayEquals(new byte[] {9, 10, 11, 12, 0, 1, 2}, part.openStream().readAllBytes());
        // The first 50 raw bytes are not gzip data, so decompressing them throws.
        assertThrows(IOException.class, () -> UrlQueryCodec.gzipDecompress(new ByteSlice(data, 0, 50)));
    }

    @Test
    void containsNonAsciiTellsWhetherACharacterIsAbove127() {
        assertTrue(UrlQueryCodec.containsNonAscii("abcé"));
        assertFalse(UrlQueryCodec.containsNonAscii("abc~"));
        assertFalse(UrlQueryCodec.containsNonAscii(""));
    }
}
