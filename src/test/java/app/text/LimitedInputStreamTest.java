/*
 * Checks LimitedInputStream, which caps how many bytes can be taken from a wrapped stream. Reads,
 * skips and available all stop at the limit, and the limit must not be negative. A wrapped stream
 * that ends before the limit is reached raises an error instead of a normal end of stream.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import org.junit.jupiter.api.Test;

class LimitedInputStreamTest {

    /**
     * The byte at each offset holds the offset itself, so a read value shows how far the stream
     * has advanced.
     */
    private static ByteArrayInputStream bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            data[i] = (byte) i;
        }
        return new ByteArrayInputStream(data);
    }

    @Test
    void readsAtMostItsLimit() throws IOException {
        LimitedInputStream in = new LimitedInputStream(bytes(10), 4);
        assertEquals(0, in.read());
        // remaining counts down from the limit while getLimit stays at its starting value.
        assertEquals(3, in.remaining());
        assertEquals(4, in.getLimit());
        assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        assertEquals(0, in.remaining());
        assertEquals(-1, in.read());
    }

    @Test
    void limitRules() throws IOException {
        LimitedInputStream in = new LimitedInputStream(bytes(10), 6);
        assertEquals(4, in.skip(4));
        // After 4 of the 6 allowed bytes are skipped, only 2 remain, however many are asked for.
        assertEquals(2, in.skip(100));
        assertEquals(0, in.skip(1));
        assertEquals(0, in.available());
        // A limit of zero gives end of stream at once, even though the wrapped stream still has
        // bytes.
        assertEquals(-1, new LimitedInputStream(bytes(3), 0).read(new byte[2], 0, 2));
        assertThrows(IllegalArgumentException.class, () -> new LimitedInputStream(bytes(1), -1));
    }

    @Test
    void wrappedStreamEndingEarlyThrows() throws IOException {
        LimitedInputStream single = new LimitedInputStream(bytes(1), 3);
        single.read();
        // The wrapped stream held one byte but the limit promised three, so the second read throws
        // EOFException instead of returning -1.
        assertThrows(EOFException.class, single::read);
        LimitedInputStream arrays = new LimitedInputStream(bytes(2), 3);
        assertThrows(IOException.class, arrays::readAllBytes);
    }
}
