package app.text;

import java.io.ByteArrayOutputStream;

/**
 * A ByteArrayOutputStream that gives out its internal array without copying.
 */
public final class ByteArrayWriter extends ByteArrayOutputStream {

    public ByteArrayWriter() {
    }

    public ByteArrayWriter(int size) {
        super(size);
    }

    /** The internal array; only the first size() bytes are written data. */
    public byte[] buffer() {
        // Shared, not copied: later writes change it, and growth replaces it with a new array.
        return buf;
    }
}
