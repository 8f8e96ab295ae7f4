/*
 * Wraps a byte array with an offset and length so that the range can be written to a stream or
 * read as one without copying it.
 */
package app.text;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A range of a byte array, used without copying.
 */
public final class ByteSlice {

    private final byte[] array;
    private final int offset;
    private final int length;

    /**
     * The array is shared rather than copied, so later changes to it show through the slice; the
     * caller keeps offset and length within it.
     */
    public ByteSlice(byte[] array, int offset, int length) {
        this.array = array;
        this.offset = offset;
        this.length = length;
    }

    public int size() {
        return length;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(array, offset, length);
    }

    public InputStream openStream() {
        return new ByteArrayInputStream(array, offset, length);
    }
}
