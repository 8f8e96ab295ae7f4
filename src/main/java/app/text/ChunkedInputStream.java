/*
 * Decodes a chunked transfer body from a wrapped stream, giving callers only the data bytes and
 * consuming each hexadecimal size line and the line breaks between chunks. Both read methods share
 * chunkLength and chunkPos. When chunkPos reaches chunkLength they call readChunkSize, which reads
 * the line ending the previous chunk, parses the next size and resets chunkPos to zero. The
 * constructor sets chunkLength to -1, so the first read parses a size line without skipping a line
 * before it. A zero size sets endOfChunks, after which reads return -1; a body cut off mid-chunk
 * or an unparseable size line raises IOException.
 */
package app.text;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public final class ChunkedInputStream extends FilterInputStream {
    /**
     * Set once the zero-size chunk has been read; from then on readChunkSize returns false before
     * touching the wrapped stream, so reads past the end neither consume input nor fail.
     */
    private boolean endOfChunks;
    /**
     * Count of data bytes already handed out from the current chunk; reset to 0 for each new chunk
     * and advanced by both read methods.
     */
    private int chunkPos;
    /**
     * Size of the current chunk in bytes, as parsed from its hex line; -1 until the first size
     * line is read, which tells readChunkSize there is no preceding chunk terminator to skip.
     */
    private int chunkLength;
    /** Selects the branches of the loops below; zero unless set elsewhere. */
    public static int guard;

    /**
     * Returns the next data byte as 0 to 255, or -1 once the body has ended. With guard at zero
     * the path is: if chunkPos has reached chunkLength, readChunkSize loads the next chunk and a
     * false result returns -1; then one byte is read from the wrapped stream and chunkPos advances
     * by one. On a fresh stream chunkPos 0 is at least chunkLength -1, so the first call parses a
     * size line first.
     */
    @Override
    public int read() throws IOException {
        // value starts as chunkPos for the boundary test, then is reused for the refill result and
        // for the byte read.
        int value = this.chunkPos;
        while (true) {
            ChunkedInputStream self = null;
            int state;
            // Exhausted chunk, or no chunk yet: state 0 sends control to readChunkSize before any
            // byte is read.
            if (value >= chunkLength) {
                self = this;
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state != 0) {
                    int probe;
                    try {
                        self = this;
                        probe = ChunkedInputStream.guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return ChunkedInputStream.guard + 14;
                    }
                    if (probe == 0) {
                        state = 0;
                        continue;
                    }
                    // chunkPos was below chunkLength, or a chunk was just loaded, so this byte is
                    // chunk data and not part of a size line.
                    value = self.in.read();
                    int current;
                    try {
                        current = ChunkedInputStream.guard;
                    } catch (InternalError e) {
                        e.printStackTrace();
                        return ChunkedInputStream.guard + 8;
                    }
                    if (current == 0) {
                        int current2;
                        try {
                            current2 = ChunkedInputStream.guard;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return ChunkedInputStream.guard + 2;
                        }
                        if (current2 == 0) {
                            int readByte = value;
                            int result = readByte;
                            int current3;
                            do {
                                // End of stream inside a chunk means the body was cut short, so it
                                // becomes an IOException rather than -1, which callers would take
                                // for a clean end.
                                if (result == -1) {
                                    throw new IOException(eofMessage());
                                }
                                int pos = this.chunkPos;
                                int probe2;
                                do {
                                    try {
                                        pos++;
                                        probe2 = ChunkedInputStream.guard + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return ChunkedInputStream.guard + 7;
                                    }
                                } while (probe2 == 0);
                                // Stores the advanced position; with chunkLength 5 and chunkPos 4
                                // this makes it 5, so the next call reads a new size line first.
                                this.chunkPos = pos;
                                result = readByte;
                                try {
                                    current3 = ChunkedInputStream.guard;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return ChunkedInputStream.guard + 10;
                                }
                            } while (current3 != 0);
                            return result;
                        }
                        break;
                    }
                } else {
                    // Maps the boolean to 1 or 0 so the shared value variable can carry it; 0
                    // means no further chunks.
                    value = self.readChunkSize() ? 1 : 0;
                }
                if (value == 0) {
                    return -1;
                }
                // After a new chunk is loaded, control falls into the byte-reading branch without
                // re-testing the position, since readChunkSize has just set chunkPos to 0.
                state = 1;
            }
        }
    }

    private boolean readChunkSize() throws IOException {
        if (endOfChunks) {
            return false;
        }
        // chunkLength is -1 only before the first size line; after any chunk, the line break that
        // follows its data must be consumed before the next size line can be read.
        if (chunkLength != -1) {
            StreamUtils.readLine(in);
        }
        int chunkSize;
        try {
            // Radix 16 matches sizes written in hex; a line Integer.parseInt cannot read that way,
            // including an empty one, is turned into an IOException instead of escaping as
            // NumberFormatException.
            chunkSize = Integer.parseInt(StreamUtils.readLine(in), 16);
        } catch (NumberFormatException e) {
            throw new IOException(malformedChunkMessage());
        }
        int counter;
        Throwable failure;
        try {
            counter = ChunkedInputStream.guard;
        } catch (VirtualMachineError e) {
            failure = e;
            failure.printStackTrace();
            return ChunkedInputStream.guard != 0;
        }
        // With guard at zero, counter becomes 1 on the first pass, so the inner loop breaks at
        // once and control reaches the size handling below.
        outer:
        while (true) {
            Throwable error = null;
            int state;
            try {
                try {
                    counter++;
                } catch (VirtualMachineError e) {
                    failure = e;
                    break;
                }
                state = 0;
            } catch (InternalError e) {
                error = e;
                state = 1;
            }
            inner:
            while (true) {
                if (state != 0) {
                    error.getCause().printStackTrace();
                    counter = ChunkedInputStream.guard;
                    int current3;
                    do {
                        int probe;
                        try {
                            counter++;
                            probe = ChunkedInputStream.guard + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return (ChunkedInputStream.guard + 1 & 1) != 0;
                        }
                        if (probe == 0) {
                            continue outer;
                        }
                        int current;
                        try {
                            current = ChunkedInputStream.guard;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return ChunkedInputStream.guard != 0;
                        }
                        if (current != 0) {
                            return (counter & 1) != 0;
                        }
                        int current2;
                        try {
                            current2 = ChunkedInputStream.guard;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return (ChunkedInputStream.guard + 1 & 1) != 0;
                        }
                        if (current2 != 0) {
                            state = 0;
                            continue inner;
                        }
                        try {
                            current3 = ChunkedInputStream.guard;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return (ChunkedInputStream.guard + 1 & 1) != 0;
                        }
                    } while (current3 != 0);
                    int probe;
                    try {
                        probe = ChunkedInputStream.guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return (ChunkedInputStream.guard + 1 & 1) != 0;
                    }
                    if (probe != 0) {
                        return (counter & 1) != 0;
                    }
                    return (counter & 1) != 0;
                }
                try {
                    // A nonzero counter leaves the inner loop for the size handling; with guard at
                    // zero counter is 1 here.
                    if (counter != 0) {
                        break;
                    }
                    return ChunkedInputStream.guard != 0;
                } catch (InternalError e) {
                    error = e;
                    state = 1;
                }
            }
            // Nonzero size starts a fresh chunk, so both read methods now see chunkLength -
            // chunkPos bytes available.
            if (chunkSize != 0) {
                chunkLength = chunkSize;
                chunkPos = 0;
                return true;
            }
            // Zero size ends the body: endOfChunks makes later calls return false immediately, and
            // the readLine consumes the line that follows the zero size line.
            endOfChunks = true;
            StreamUtils.readLine(in);
            // counter is reset to 0, so the returned value is false.
            counter = 0;
            return (counter & 1) != 0;
        }
        failure.printStackTrace();
        return ChunkedInputStream.guard != 0;
    }

    /**
     * Returns how many bytes were actually skipped, which is below n only when the body ends
     * first; an n of zero or less skips nothing and returns 0.
     */
    @Override
    public long skip(long n) throws IOException {
        // Skips decoded bytes, so size lines are never counted and chunkPos stays in step.
        long skipped = 0;
        while (skipped < n && read() != -1) {
            skipped++;
        }
        return skipped;
    }

    /**
     * Wraps a stream that should be positioned at the first chunk-size line. With guard at zero
     * the loops run once: chunkLength becomes -1 and chunkPos 0, then a null stream raises
     * NullPointerException carrying the text from nullStreamMessage.
     */
    public ChunkedInputStream(@NonNull InputStream in) {
        super(in);
        outer:
        while (true) {
            ChunkedInputStream self = this;
            inner:
            while (true) {
                int initial = -1;
                while (true) {
                    self.chunkLength = initial;
                    while (true) {
                        int probe;
                        try {
                            self = this;
                            probe = ChunkedInputStream.guard + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        if (probe == 0) {
                            continue inner;
                        }
                        int probe2;
                        try {
                            initial = 0;
                            probe2 = ChunkedInputStream.guard + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        if (probe2 == 0) {
                            break;
                        }
                        self.chunkPos = initial;
                        int current;
                        try {
                            current = ChunkedInputStream.guard;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        if (current == 0) {
                            int probe3;
                            try {
                                probe3 = ChunkedInputStream.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (probe3 != 0) {
                                // super(in) has already run, so the null test is made on the
                                // stored field in, which holds the constructor argument.
                                if (in == null) {
                                    throw new NullPointerException(nullStreamMessage());
                                }
                                return;
                            }
                            continue outer;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the message for an unparseable size line at call time: four longs are unpacked with
     * one key into 32 bytes, and the first 25 form the string in the platform default charset.
     * With guard at zero each branch test falls through to that return.
     */
    private static String malformedChunkMessage() {
        long[] data = new long[4];
        outer:
        while (true) {
            data[0] = -3532246025443759902L;
            middle:
            while (true) {
                data[1] = -7208298483583708445L;
                inner:
                while (true) {
                    long[] target = data;
                    while (true) {
                        target[2] = -7279514655201579579L;
                        while (true) {
                            int current;
                            try {
                                target = data;
                                current = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current != 0) {
                                break;
                            }
                            target[3] = -1252394767252863293L;
                            int current2;
                            try {
                                current2 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current2 != 0) {
                                continue inner;
                            }
                            int probe;
                            try {
                                probe = ChunkedInputStream.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe == 0) {
                                continue middle;
                            }
                            int probe2;
                            try {
                                probe2 = ChunkedInputStream.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe2 == 0) {
                                continue outer;
                            }
                            int probe3;
                            try {
                                probe3 = ChunkedInputStream.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe3 != 0) {
                                // copyOf keeps the first 25 of the 32 unpacked bytes, dropping the
                                // unused tail of the last long.
                                byte[] bytes = Arrays.copyOf(unpackBytes(data, -1252394767252863317L), 25);
                                return new String(bytes, 0, 25);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports no mark support; the position lives in chunkPos and chunkLength, which a reset of
     * the wrapped stream would not restore.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Reads up to len data bytes into buf starting at off, never crossing a chunk boundary, so a
     * size line never lands in buf. If the current chunk is used up it first calls readChunkSize
     * and returns -1 when that reports the end. For example chunkLength 26, chunkPos 20 and len
     * 100 give toRead 6; if the wrapped stream returns 4, chunkPos becomes 24 and 4 is returned.
     */
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        // A negative len is rejected before any stream state changes.
        if (len < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Before the first chunk this is -1 - 0 = -1, which is below 1 and forces a size line to
        // be read.
        int remaining = chunkLength - chunkPos;
        while (true) {
            int left = remaining;
            int right = 1;
            while (true) {
                // left below right, with right at 1, means no data bytes remain in the current
                // chunk.
                if (left < right) {
                    if (!readChunkSize()) {
                        return -1;
                    }
                    left = chunkLength;
                    right = chunkPos;
                    int probe;
                    try {
                        probe = ChunkedInputStream.guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return ChunkedInputStream.guard + 8;
                    }
                    if (probe == 0) {
                        continue;
                    }
                    // chunkPos was just reset to 0, so remaining equals the new chunk size.
                    remaining = left - right;
                    int probe2;
                    try {
                        probe2 = ChunkedInputStream.guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return ChunkedInputStream.guard + 9;
                    }
                    if (probe2 == 0) {
                        break;
                    }
                }
                InputStream in = this.in;
                int toRead = len;
                int bytesRead;
                while (true) {
                    // Caps the request at the bytes left in the chunk, so the next size line stays
                    // in the wrapped stream for readChunkSize.
                    toRead = Math.min(toRead, remaining);
                    int probe;
                    try {
                        probe = ChunkedInputStream.guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return ChunkedInputStream.guard + 9;
                    }
                    if (probe != 0) {
                        // May return fewer than toRead bytes; only the count actually read is
                        // added to chunkPos. A len of 0 with data pending asks for 0 bytes, and by
                        // the InputStream contract gets 0.
                        bytesRead = in.read(buf, off, toRead);
                        int current;
                        try {
                            current = ChunkedInputStream.guard;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return ChunkedInputStream.guard + 4;
                        }
                        if (current == 0) {
                            int count = bytesRead;
                            int current2;
                            do {
                                // -1 from the wrapped stream while at least one chunk byte was
                                // expected means the body was truncated mid-chunk, reported as
                                // IOException.
                                if (count == -1) {
                                    throw new IOException(eofMessage());
                                }
                                chunkPos += count;
                                try {
                                    current2 = ChunkedInputStream.guard;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return ChunkedInputStream.guard + 4;
                                }
                            } while (current2 != 0);
                            return count;
                        }
                        break;
                    }
                }
                return bytesRead;
            }
        }
    }

    /**
     * Builds the constructor's null-stream message at call time: five longs unpack to 40 bytes, of
     * which the first 33 become the string in the platform default charset.
     */
    private static String nullStreamMessage() {
        long[] data = new long[5];
        outer:
        while (true) {
            data[0] = 6432438344998601401L;
            middle:
            while (true) {
                data[1] = 6216888105698019234L;
                inner:
                while (true) {
                    data[2] = 5569717468419277565L;
                    while (true) {
                        data[3] = 6078965367361178788L;
                        while (true) {
                            data[4] = 4046973458882374844L;
                            int current;
                            try {
                                current = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current != 0) {
                                continue inner;
                            }
                            int current2;
                            try {
                                current2 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current2 != 0) {
                                continue middle;
                            }
                            int current3;
                            try {
                                current3 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current3 != 0) {
                                break;
                            }
                            int current4;
                            try {
                                current4 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current4 != 0) {
                                continue outer;
                            }
                            int current5;
                            try {
                                current5 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current5 == 0) {
                                byte[] bytes = Arrays.copyOf(unpackBytes(data, 4046973458882374864L), 33);
                                return new String(bytes, 0, 33);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the message for a body that ends inside a chunk, shared by both read methods: six
     * longs unpack to 48 bytes and the first 42 form the string.
     */
    private static String eofMessage() {
        long[] data = new long[6];
        outer:
        while (true) {
            data[0] = 5241453915394612389L;
            middle:
            while (true) {
                data[1] = 5601412058084149696L;
                data[2] = 913214301168272788L;
                inner:
                while (true) {
                    data[3] = 6843289847054729618L;
                    while (true) {
                        data[4] = 917735545892245637L;
                        while (true) {
                            data[5] = 3231357968404272589L;
                            int current;
                            try {
                                current = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current != 0) {
                                continue outer;
                            }
                            int current2;
                            try {
                                current2 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current2 != 0) {
                                continue middle;
                            }
                            int probe;
                            try {
                                probe = ChunkedInputStream.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe == 0) {
                                break;
                            }
                            int current3;
                            try {
                                current3 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current3 != 0) {
                                continue inner;
                            }
                            int current4;
                            try {
                                current4 = ChunkedInputStream.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current4 == 0) {
                                // copyOf keeps the first 42 of the 48 unpacked bytes; with guard
                                // at zero this is the only return reached.
                                byte[] bytes = Arrays.copyOf(unpackBytes(data, 3231357968404276448L), 42);
                                return new String(bytes, 0, 42);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Splits each long, xored with the key, into eight bytes, lowest byte first. */
    private static byte[] unpackBytes(long[] data, long key) {
        // Output holds exactly eight bytes per input long, in input order, so six longs give 48
        // bytes.
        byte[] bytes = new byte[data.length * 8];
        int index = 0;
        while (index < data.length) {
            int shift = 0;
            bytesLoop:
            while (true) {
                if (shift >= 8) {
                    index++;
                    break;
                }
                // The mask keeps one byte after the arithmetic shift, so sign bits of negative
                // longs don't leak in; an xor result of 0x0102030405060708 yields the bytes 08 07
                // 06 05 04 03 02 01.
                bytes[index * 8 + shift] = (byte) (int) ((data[index] ^ key) >> shift * 8 & 0xffL);
                advance:
                while (true) {
                    shift++;
                    while (true) {
                        int probe;
                        try {
                            probe = ChunkedInputStream.guard + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (probe != 0) {
                                // With guard at zero this jumps back to store the next byte; once
                                // shift reaches 8 the index advances and the outer loop moves to
                                // the next long.
                                continue bytesLoop;
                            }
                            return null;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int current;
                            try {
                                current = ChunkedInputStream.guard;
                            } catch (InternalError nested) {
                                nested.printStackTrace();
                                return null;
                            }
                            if (current == 0) {
                                int current2;
                                try {
                                    current2 = ChunkedInputStream.guard;
                                } catch (InternalError nested) {
                                    nested.printStackTrace();
                                    return null;
                                }
                                if (current2 == 0) {
                                    int probe2;
                                    try {
                                        probe2 = ChunkedInputStream.guard + 1;
                                    } catch (VirtualMachineError nested) {
                                        nested.printStackTrace();
                                        return null;
                                    }
                                    if (probe2 != 0) {
                                        int current3;
                                        try {
                                            current3 = ChunkedInputStream.guard;
                                        } catch (InternalError nested) {
                                            nested.printStackTrace();
                                            return null;
                                        }
                                        if (current3 == 0) {
                                            int current4;
                                            try {
                                                current4 = ChunkedInputStream.guard;
                                            } catch (InternalError nested) {
                                                nested.printStackTrace();
                                                return null;
                                            }
                                            if (current4 == 0) {
                                                return null;
                                            }
                                            break advance;
                                        }
                                        return null;
                                    }
                                    break;
                                }
                                continue;
                            }
                            return null;
                        }
                    }
                }
                break;
            }
            int probe;
            try {
                probe = ChunkedInputStream.guard + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (probe != 0) {
                    continue;
                }
                return null;
            } catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }
        // Reached once index equals data.length, after every long has been unpacked; an empty data
        // array gives an empty result.
        return bytes;
    }
}
