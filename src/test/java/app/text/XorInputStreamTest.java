/*
 * Checks that XorInputStream undoes XorOutputStream when both read the same key bytes from the
 * start, across single-byte and array writes and reads, and that the input then reports end of
 * stream; repeat also builds the key streams for SocketWrapperTest.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

class XorInputStreamTest {

    private static final byte[] KEY = {7, (byte) 200, 0, 99, (byte) 255, 13, 42, 1, 2, 3, 4, 5, 6, 77};

    @Test
    void readsBackWhatXorOutputStreamWroteWithTheSameKey() throws IOException {
        byte[] plain = "secret text, mixed writes".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        XorOutputStream out = new XorOutputStream(wire, new ByteArrayInputStream(repeat(KEY, 4)));
        out.write(plain[0]);
        out.write(plain, 1, plain.length - 1);
        out.flush();
        assertEquals(plain.length, wire.size());
        // The second byte on the wire is the second plain byte XORed with the second key byte, so
        // the array write continued from where the single-byte write stopped.
        assertEquals(plain[1] ^ KEY[1], wire.toByteArray()[1]);

        XorInputStream in = new XorInputStream(new ByteArrayInputStream(wire.toByteArray()),
                new ByteArrayInputStream(repeat(KEY, 4)));
        byte[] back = new byte[plain.length];
        back[0] = (byte) in.read();
        assertEquals(plain.length - 1, in.read(back, 1, plain.length - 1));
        assertArrayEquals(plain, back);
        assertEquals(-1, in.read());
    }

    /**
     * Copies the key end to end the given number of times, for example 14 bytes four times gives
     * 56.
     */
    static byte[] repeat(byte[] key, int times) {
        byte[] out = new byte[key.length * times];
        for (int i = 0; i < out.length; i++) {
            out[i] = key[i % key.length];
        }
        return out;
    }
}
