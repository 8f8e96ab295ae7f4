/*
 * Input stream that XORs each data byte read from the wrapped stream with the next byte read from
 * a second key stream. One key byte is consumed per data byte, so the two streams stay in step.
 */
package app.text;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

@Deprecated
public class XorInputStream extends FilterInputStream {
    private final InputStream key;

    public XorInputStream(InputStream in, InputStream key) {
        super(in);
        this.key = key;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        // At end of stream, -1 is returned without consuming a key byte.
        if (b != -1) {
            b ^= key.read(); // XOR each byte with the corresponding key byte
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // FilterInputStream.read(byte[]) delegates here, so both array reads are transformed.
        int bytesRead = in.read(buffer, offset, length);
        if (bytesRead != -1) {
            // XOR each byte with the corresponding key byte
            for (int i = offset; i < offset + bytesRead; i++) {
                // The cast keeps the low 8 bits, so -1 from an exhausted key stream XORs as 0xFF.
                int keyByte = (byte) key.read();
                buffer[i] ^= keyByte;
            }
        }
        return bytesRead;
    }
}
