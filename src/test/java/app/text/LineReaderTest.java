/*
 * Checks three input helpers. LineReader.readLine reads one UTF-8 line per call through a scratch
 * buffer passed in by the caller. BomDetectingReader picks UTF-8, UTF-16BE or UTF-16LE from a
 * byte-order mark and leaves the mark out of the text. NonClosingInputStream closes without
 * closing the stream it wraps.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

class LineReaderTest {

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void readsLinesByEachTerminator() throws IOException {
        // The same scratch buffer goes to every call, so no bytes of one line may carry over into
        // the next.
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        InputStream lf = in("one\nzwei\u00df\n\nlast");
        assertEquals("one", LineReader.readLine(lf, false, bs));
        assertEquals("zwei\u00df", LineReader.readLine(lf, false, bs));
        // Two line feeds in a row give an empty line, not a skipped one.
        assertEquals("", LineReader.readLine(lf, false, bs));
        assertEquals("last", LineReader.readLine(lf, false, bs));
        // Once the stream is spent, a further call throws EOFException instead of returning null.
        assertThrows(EOFException.class, () -> LineReader.readLine(lf, false, bs));

        // With the flag true, CR LF counts as one terminator.
        InputStream crlf = in("a\r\nb\r\n");
        assertEquals("a", LineReader.readLine(crlf, true, bs));
        assertEquals("b", LineReader.readLine(crlf, true, bs));
        assertThrows(EOFException.class, () -> LineReader.readLine(crlf, true, bs));

        // With the flag false, CR and LF each end a line, so "a\r\nb" yields "a", then an empty
        // line, then "b".
        InputStream cr = in("a\r\nb");
        assertEquals("a", LineReader.readLine(cr, false, bs));
        assertEquals("", LineReader.readLine(cr, false, bs));
        assertEquals("b", LineReader.readLine(cr, false, bs));

        // A lone CR as the very last byte still ends the line when the flag is true.
        InputStream lastCr = in("ab\r");
        assertEquals("ab", LineReader.readLine(lastCr, true, bs));
        assertThrows(EOFException.class, () -> LineReader.readLine(lastCr, true, bs));
    }

    @Test
    void bomDetectingReaderPicksTheCharset() throws IOException {
        // EF BB BF is the UTF-8 mark, and C3 A9 then decodes as UTF-8 to é.
        assertEquals("h\u00e9", read(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'h', (byte) 0xC3, (byte) 0xA9}));
        // FE FF marks UTF-16 big-endian and FF FE little-endian, so each pair of bytes after the
        // mark is one character.
        assertEquals("hi", read(new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 'h', 0, 'i'}));
        assertEquals("hi", read(new byte[] {(byte) 0xFF, (byte) 0xFE, 'h', 0, 'i', 0}));
        // Without a mark the bytes are read as plain text, even when only one byte is present.
        assertEquals("hi!", read(new byte[] {'h', 'i', '!'}));
        assertEquals("h", read(new byte[] {'h'}));

        // The encoding is known right after construction, before any read, and the first read
        // still gives the first character after the mark.
        BomDetectingReader unread = new BomDetectingReader(new ByteArrayInputStream(new byte[] {(byte) 0xFF, (byte) 0xFE, 'h', 0}));
        assertEquals(StandardCharsets.UTF_16LE, Charset.forName(unread.getEncoding()));
        assertEquals('h', unread.read());
    }

    private static String read(byte[] bytes) throws IOException {
        try (BomDetectingReader reader = new BomDetectingReader(new ByteArrayInputStream(bytes))) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8];
            // Reads in chunks of eight chars until -1, so inputs longer than the buffer are
            // joined.
            for (int n; (n = reader.read(buf, 0, buf.length)) != -1; ) sb.append(buf, 0, n);
            return sb.toString();
        }
    }

    @Test
    void nonClosingInputStreamLeavesTheSourceOpen() throws IOException {
        AtomicBoolean closed = new AtomicBoolean();
        InputStream source = new ByteArrayInputStream(new byte[] {1, 2}) {
            @Override
            public void close() {
                closed.set(true);
            }
        };
        NonClosingInputStream wrapper = new NonClosingInputStream(source);
        assertEquals(1, wrapper.read());
        wrapper.close();
        assertFalse(closed.get());
        // The source is still open and positioned after the wrapper's read.
        assertEquals(2, source.read());
    }
}
