package app.text;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The writing twin of XorInputStream: each byte is XORed with the next byte of the key stream.
 */
public class XorOutputStream extends FilterOutputStream {
    private final InputStream key;

    public XorOutputStream(OutputStream out, InputStream key) {
        super(out);
        this.key = key;
    }

    @Override
    public void write(int b) throws IOException {
        // Only the low 8 bits of the result are written; each call uses up one key byte.
        out.write(b ^ key.read());
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // A new array, so the caller's buffer is left unchanged.
        byte[] mixed = new byte[len];
        for (int i = 0; i < len; i++) {
            // One key byte per data byte, in order, so the output matches calling write(int) once
            // per byte.
            mixed[i] = (byte) (b[off + i] ^ key.read());
        }
        out.write(mixed);
    }
}
