/*
 * Named node that stores a non-null name next to the start and end marks it hands to the Binding2
 * constructor, and always reports EventType.Alias as its event type. The constructor rejects a
 * null name with a NullPointerException whose message decodeString builds from three stored longs
 * unpacked by longsToBytes. This class offers no setter, so the name is fixed after construction.
 */
package app.text;

import java.util.Arrays;

public final class Binding extends Binding2 {
    /**
     * Written once by the constructor and never null after it returns, because a null argument
     * throws first.
     */
    private String name;
    /**
     * Static switch owned by this class; at its default of zero the constructor loop runs once and
     * both helpers reach their normal results.
     */
    public static int sentinel;

    public Binding(String name, Mark startMark, Mark endMark) {
        // The null check runs only after super returns, so the Binding2 constructor has already
        // run even when the name turns out to be null.
        super(startMark, endMark);
        int i;
        do {
            if (name == null) {
                throw new NullPointerException(decodeString());
            }
            this.name = name;
            try {
                i = sentinel;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (i != 0);
    }

    // Unpacks each long, XORed with the key, into eight little-endian bytes.
    private static byte[] longsToBytes(long[] jArr, long j) {
        // Eight bytes per long, so the three longs from decodeString give 24 bytes.
        byte[] bArr = new byte[(jArr.length * 8)];
        int i = 0;
        l1: while (i < jArr.length) {
            int i2 = 0;
            l2: while (true) {
                // After the eighth byte, i moves to the next long. With sentinel at zero the outer
                // loop resumes and stops once i reaches jArr.length.
                if (i2 >= 8) {
                    i++;
                    while (true) {
                        int i3;
                        try {
                            i3 = sentinel + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (i3 != 0) {
                                continue l1;
                            }
                            return null;
                        } catch (InternalError e2) {
                            e2.getCause().printStackTrace();
                            int i4;
                            try {
                                i4 = sentinel;
                            } catch (InternalError e3) {
                                e3.printStackTrace();
                                return null;
                            }
                            if (i4 == 0) {
                                int i5;
                                try {
                                    i5 = sentinel;
                                } catch (InternalError e3) {
                                    e3.printStackTrace();
                                    return null;
                                }
                                if (i5 == 0) {
                                    int i6;
                                    try {
                                        i6 = sentinel + 1;
                                    } catch (VirtualMachineError e3) {
                                        e3.printStackTrace();
                                        return null;
                                    }
                                    if (i6 != 0) {
                                        int i7;
                                        try {
                                            i7 = sentinel;
                                        } catch (InternalError e3) {
                                            e3.printStackTrace();
                                            return null;
                                        }
                                        if (i7 == 0) {
                                            int i8;
                                            try {
                                                i8 = sentinel;
                                            } catch (InternalError e3) {
                                                e3.printStackTrace();
                                                return null;
                                            }
                                            if (i8 == 0) {
                                                return null;
                                            }
                                            continue;
                                        }
                                        continue l2;
                                    }
                                    return null;
                                }
                                return null;
                            }
                            break;
                        }
                    }
                } else {
                    // Byte i2 of long i goes to index i*8+i2. For example, i=2 and i2=0 fill index
                    // 16 from the lowest eight bits of jArr[2] XOR j. The mask strips sign bits
                    // carried in by the arithmetic shift.
                    bArr[(i * 8) + i2] = (byte) ((int) (((jArr[i] ^ j) >> (i2 * 8)) & 255));
                    i2++;
                }
                // This sentinel check runs after every byte; at zero it continues with the next
                // i2, otherwise it returns null.
                int i9;
                try {
                    i9 = sentinel + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (i9 != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e2) {
                    e2.getCause().printStackTrace();
                    return null;
                }
            }
        }
        return bArr;
    }

    /**
     * Builds the message for the constructor's null-name check. It fills three longs, unpacks them
     * with a fixed key through longsToBytes, and decodes the first 17 bytes with the platform
     * default charset. With sentinel at zero the loops set all three longs and reach that return
     * in one pass. The handlers return null, which leaves the exception without a message.
     */
    private static String decodeString() {
        long[] jArr = new long[3];
        l1: while (true) {
            long[] jArr2 = jArr;
            l2: while (true) {
                jArr2[0] = -6426319127038611267L;
                l3: while (true) {
                    jArr2 = jArr;
                    while (true) {
                        jArr2[1] = -5707076834420475396L;
                        while (true) {
                            int i;
                            try {
                                jArr2 = jArr;
                                i = sentinel + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (i == 0) {
                                continue l2;
                            }
                            int i2;
                            try {
                                i2 = sentinel;
                            } catch (InternalError e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            if (i2 != 0) {
                                break;
                            }
                            jArr2[2] = -3046684331017118536L;
                            int i3;
                            try {
                                i3 = sentinel;
                            } catch (InternalError e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            if (i3 != 0) {
                                continue l1;
                            }
                            int i4;
                            try {
                                i4 = sentinel + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (i4 == 0) {
                                continue l3;
                            }
                            int i5;
                            try {
                                i5 = sentinel;
                            } catch (InternalError e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            if (i5 == 0) {
                                // Three longs unpack to 24 bytes, and copyOf keeps the first 17,
                                // so the last seven bytes are dropped.
                                byte[] copyOf = Arrays.copyOf(longsToBytes(jArr, -3046684331017118500L), 17);
                                return new String(copyOf, 0, 17);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Constant result, independent of the name and the marks.
     */
    @Override
    public EventType getEventType() {
        return EventType.Alias;
    }

    public String getName() {
        return this.name;
    }
}
