/*
 * Reads a single line from an InputStream one byte at a time into a caller-supplied
 * ByteArrayOutputStream and returns it decoded as UTF-8, without its terminator. The crlf flag
 * picks the terminator rule: with it off, '\r' and '\n' each end a line; with it on, '\n' ends a
 * line and a '\r' is dropped. At the end of the stream the method returns what was collected, or
 * throws EOFException when nothing was. The two null-argument messages are built at run time by
 * nullStreamMessage and nullBufferMessage, which fill five longs and pass them through
 * unpackBytes.
 */
package app.text;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import lombok.NonNull;

/**
 * Holds only static methods and the shared guardCounter; apart from the buffer the caller passes
 * in, nothing here keeps state between calls.
 */
public final class LineReader {

    /**
     * Public and static, and 0 unless other code sets it. readLine appends an ordinary byte and
     * keeps reading only when it reads 0, and the message builders return text only on the paths
     * taken when it is 0.
     */
    public static int guardCounter;

    /**
     * An empty line ("\n" alone) gives "", while a stream already at its end throws EOFException,
     * so callers can tell the two apart. The stream is read no further than the terminator, plus,
     * in crlf mode, the one byte after a '\r'. Example with crlf off and input "ab\r\ncd": the
     * first call returns "ab", the second returns "" for the '\n', the third returns "cd", and a
     * fourth throws EOFException.
     */
    public static String readLine(@NonNull InputStream in, boolean crlf, @NonNull ByteArrayOutputStream buffer) throws IOException {
        if (in == null) {
            throw new NullPointerException(LineReader.nullStreamMessage());
        }

        if (buffer == null) {
            throw new NullPointerException(LineReader.nullBufferMessage());
        }

        // buffer, the caller's scratch space, is cleared first and afterwards holds exactly the
        // bytes of the returned line, so one buffer serves many calls but not two threads at once.
        buffer.reset();
        ByteArrayOutputStream target;
        String line;
        while (true) {
            // Bytes are collected raw and decoded once at the end, which keeps multi-byte UTF-8
            // characters whole. No byte of a multi-byte UTF-8 sequence equals 0x0A or 0x0D, so the
            // terminator tests below can't split one.
            int ch = in.read();
            reachedEnd:
            {
                if (ch != -1) {
                    if (ch == '\r') {
                        if (!crlf) {
                            // With crlf off a '\r' ends the line at once, and a '\n' right after
                            // it stays in the stream for the next call.
                            return buffer.toString(StandardCharsets.UTF_8);
                        }
                        // In crlf mode the '\r' itself is never stored; the byte after it is read
                        // now and decides what happens. If that byte is '\n' the line ends, and
                        // any other byte, even another '\r', is stored as ordinary data. So
                        // "a\rb\n" gives "ab" and "a\r\r\n" gives "a\r".
                        ch = in.read();
                        // A '\r' at the end of the stream is dropped too, and the end is handled
                        // as usual.
                        if (ch == -1) {
                            target = buffer;
                            break reachedEnd;
                        }
                    }

                    // '\n' ends the line in both modes, and the buffer holds everything before it.
                    if (ch == '\n') {
                        target = buffer;
                    } else {
                        // An ordinary byte is appended, and the loop reads the next one, when
                        // guardCounter reads 0 at both checks and guardCounter + 1 is non-zero. If
                        // guardCounter reads non-zero at the first check, the byte is not stored
                        // and the line so far is returned below.
                        int guard;
                        try {
                            target = buffer;
                            guard = guardCounter;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (guard == 0) {
                            try {
                                guard = guardCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                try {
                                    guard = guardCounter + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (guard != 0) {
                                    target.write(ch);
                                    try {
                                        guard = guardCounter + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    try {
                                        if (guard != 0) {
                                            continue;
                                        }
                                        return null;
                                    } catch (InternalError e) {
                                        e.getCause().printStackTrace();
                                        return null;
                                    }
                                }
                                break;
                            }
                            break reachedEnd;
                        }
                    }

                    // Decodes what the buffer holds as UTF-8. Every branch after this returns that
                    // same line, whatever the guardCounter checks give, unless one of them throws.
                    line = target.toString(StandardCharsets.UTF_8);
                    int guard;
                    try {
                        guard = guardCounter + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (guard == 0) {
                        return line;
                    }
                    try {
                        guard = guardCounter + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (guard != 0) {
                        return line;
                    }
                    return line;
                }
                // The stream ended before any terminator, so control falls to the size test below
                // with the bytes read so far.
                target = buffer;
            }
            // If nothing was read before the end, there is no line to return, and EOFException
            // tells the caller the stream is used up. A final line without a terminator is still
            // returned.
            if (target.size() <= 0) {
                throw new EOFException();
            }
            target = buffer;
            break;
        }

        // Decoding uses UTF-8 explicitly, so the result does not depend on the platform default
        // charset. ByteArrayOutputStream.toString(Charset) replaces malformed input rather than
        // rejecting it.
        line = target.toString(StandardCharsets.UTF_8);
        return line;
    }

    /**
     * XORs each long with key and writes its eight bytes lowest first, so longs[i] fills
     * bytes[i*8] to bytes[i*8+7] and five longs give 40 bytes. Example: a long 0x0102 with key
     * 0x0100 XORs to 0x0002, so its bytes are 0x02 and then seven zeros.
     */
    private static byte[] unpackBytes(long[] longs, long key) {
        byte[] bytes = new byte[longs.length * 8];

        int i = 0;

        rows:
        while (i < longs.length) {
            int j = 0;
            columns:
            while (true) {
                // Once all eight bytes of longs[i] are written, i moves on. With guardCounter + 1
                // non-zero, control restarts the rows loop, which resets j to 0 for the next long
                // or ends when i reaches longs.length.
                if (j >= 8) {
                    i++;
                    while (true) {
                        int guard;
                        try {
                            guard = guardCounter + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (guard != 0) {
                                continue rows;
                            }
                            return null;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            try {
                                guard = guardCounter;
                            } catch (InternalError e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                try {
                                    guard = guardCounter + 1;
                                } catch (VirtualMachineError e1) {
                                    e1.printStackTrace();
                                    return null;
                                }
                                if (guard != 0) {
                                    try {
                                        guard = guardCounter;
                                    } catch (InternalError e1) {
                                        e1.printStackTrace();
                                        return null;
                                    }
                                    if (guard == 0) {
                                        try {
                                            guard = guardCounter + 1;
                                        } catch (VirtualMachineError e1) {
                                            e1.printStackTrace();
                                            return null;
                                        }
                                        if (guard != 0) {
                                            try {
                                                guard = guardCounter;
                                            } catch (InternalError e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                            if (guard == 0) {
                                                return null;
                                            }
                                            return null;
                                        }
                                        return null;
                                    }
                                    break;
                                }
                                continue columns;
                            }
                        }
                    }
                } else {
                    // The & 0xFF drops the sign bits that the arithmetic shift copies in, leaving
                    // byte j of the XOR result.
                    bytes[i * 8 + j] = (byte) ((longs[i] ^ key) >> (j * 8) & 0xFF);
                }
                // After each byte the same guardCounter + 1 check either goes round for the next
                // column or, when guardCounter is -1, abandons the whole result and returns null.
                j++;
                int guard;
                try {
                    guard = guardCounter + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (guard != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }

        return bytes;
    }

    /**
     * Unpacks 40 bytes and keeps the first 34, decoded with the platform default charset. This is
     * the message used when buffer is null.
     */
    private static String nullBufferMessage() {
        long[] longs = new long[5];
        fillFirst:
        while (true) {
            longs[0] = 3869016849071224249L;
            fillSecond:
            while (true) {
                longs[1] = 4035173992871178935L;
                fillThird:
                while (true) {
                    longs[2] = 4229334518105796024L;
                    while (true) {
                        longs[3] = 3314597962493998243L;
                        while (true) {
                            longs[4] = 6382147380091825338L;
                            int guard;
                            try {
                                guard = guardCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                continue fillThird;
                            }
                            try {
                                guard = guardCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                try {
                                    guard = guardCounter + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (guard != 0) {
                                    try {
                                        guard = guardCounter + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (guard != 0) {
                                        try {
                                            guard = guardCounter + 1;
                                        } catch (VirtualMachineError e) {
                                            e.printStackTrace();
                                            return null;
                                        }
                                        if (guard != 0) {
                                            // Reached only when guardCounter + 1 is non-zero at
                                            // all four checks and guardCounter reads 0 at the
                                            // second. Otherwise the labelled continues refill some
                                            // of the longs and the checks run again.
                                            long key = 6382147380091830486L;
                                            byte[] bytes = unpackBytes(longs, key);
                                            return new String(Arrays.copyOf(bytes, 34), 0, 34);
                                        }
                                        continue fillSecond;
                                    }
                                    continue fillFirst;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the message used when in is null. It fills five longs, and once guardCounter + 1 is
     * non-zero and guardCounter reads 0 at four checks in a row, unpacks them with the key into 40
     * bytes and returns the first 33, decoded with the platform default charset. A guardCounter of
     * -1 breaks out and refills longs[3] and longs[4]; other failed checks jump to the labelled
     * loops and refill from an earlier slot.
     */
    private static String nullStreamMessage() {
        long[] longs = new long[5];
        fillFirst:
        while (true) {
            longs[0] = 6380363966987642192L;
            fillSecond:
            while (true) {
                longs[1] = 6307807404944072779L;
                fillThird:
                while (true) {
                    longs[2] = 5513702432046392596L;
                    while (true) {
                        longs[3] = 6166506966920817485L;
                        while (true) {
                            longs[4] = 4172228032500616021L;
                            int guard;
                            try {
                                guard = guardCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                break;
                            }
                            try {
                                guard = guardCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                try {
                                    guard = guardCounter;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (guard == 0) {
                                    try {
                                        guard = guardCounter;
                                    } catch (InternalError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (guard == 0) {
                                        try {
                                            guard = guardCounter;
                                        } catch (InternalError e) {
                                            e.printStackTrace();
                                            return null;
                                        }
                                        if (guard == 0) {
                                            long key = 4172228032500615993L;
                                            byte[] bytes = unpackBytes(longs, key);
                                            return new String(Arrays.copyOf(bytes, 33), 0, 33);
                                        }
                                        continue fillThird;
                                    }
                                    continue fillFirst;
                                }
                                continue fillSecond;
                            }
                        }
                    }
                }
            }
        }
    }

}
