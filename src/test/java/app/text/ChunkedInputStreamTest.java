/*
 * Tests ChunkedInputStream, which decodes a chunked body in which each chunk is a hex size line,
 * that many bytes and a line end, and a zero size ends the body. Reading byte by byte, by array,
 * with readAllBytes and after skip must give the same data. Truncated bodies and bad size lines
 * throw IOException.
 */
package app.text;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class ChunkedInputStreamTest {

    /**
     * Sizes 4, 6 and E (14) give "Wiki", "pedia " and "in \r\n\r\nchunks.", so CRLFs inside a
     * chunk's data are kept as data.
     */
    private static final String BODY = "4\r\nWiki\r\n6\r\npedia \r\nE\r\nin \r\n\r\nchunks.\r\n0\r\n\r\n";

    private static ChunkedInputStream open(String text) {
        return new ChunkedInputStream(new ByteArrayInputStream(text.getBytes(US_ASCII)));
    }

    @Test
    void decodesSeveralChunksByBytesAndByArrays() throws IOException {
        ChunkedInputStream bytes = open(BODY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b; (b = bytes.read()) != -1; ) {
            out.write(b);
        }
        assertEquals("Wikipedia in \r\n\r\nchunks.", out.toString(US_ASCII));
        assertArrayEquals(out.toByteArray(), open(BODY).readAllBytes());

        ChunkedInputStream skipped = open(BODY);
        // skip crosses the first chunk's end: all 4 bytes of "Wiki" plus "pe".
        assertEquals(6, skipped.skip(6));
        assertEquals("dia in \r\n\r\nchunks.", new String(skipped.readAllBytes(), US_ASCII));
    }

    @Test
    void sizeLinesLineEndsAndEnd() throws IOException {
        // lower-case hex size, LF-only lines, a read never crosses a chunk end, -1 stays after the end
        ChunkedInputStream in = open("a\n0123456789\n2\nab\n0\n\n");
        byte[] buf = new byte[100];
        // Size a is 10, so the read returns only these 10 bytes even though 100 would fit,
        // stopping at the chunk end.
        assertEquals(10, in.read(buf, 0, 100));
        assertEquals("0123456789", new String(buf, 0, 10, US_ASCII));
        // The next chunk has size 2. One single-byte read leaves 1 byte, which the array read then
        // returns alone.
        assertEquals('a', in.read());
        assertEquals(1, in.read(buf, 0, 100));
        // After the zero-size chunk, both forms of read keep returning -1.
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(buf, 0, 100));
    }

    @Test
    void cutOrMalformedBodyThrows() {
        // A size of 5 with only 3 data bytes: the early end must throw instead of giving a short
        // result.
        assertThrows(IOException.class, () -> open("5\r\nabc").readAllBytes());
        assertThrows(IOException.class, () -> {
            ChunkedInputStream in = open("5\r\nab");
            while (in.read() != -1) { }
        });
        // zz is not hex.
        assertThrows(IOException.class, () -> open("zz\r\nabc\r\n0\r\n\r\n").read());
        // A trailing space after the size also makes the first read throw.
        assertThrows(IOException.class, () -> open("3 \r\nabc\r\n0\r\n\r\n").read());
    }
}
