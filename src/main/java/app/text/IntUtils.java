/*
 * Static integer helpers: flooring a double to int, parsing a decimal string with a fallback
 * value, and counting the bytes a VarInt encoding needs. parseIntOrDefault rejects null with a
 * NullPointerException whose message nullArgumentMessage builds at call time, unpacking longs
 * through unpackBytes as ChunkedInputStream does for its messages. Apart from the public guard
 * field the helpers keep no state, and with guard at zero each loop goes straight to its result.
 */
package app.text;

import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public class IntUtils {
    /** Selects the branches of the loops below; zero unless set elsewhere. */
    public static int guard;

    /**
     * Rounds toward negative infinity before the cast, so -2.5 gives -3 where a plain cast would
     * give -2. Out-of-range values saturate at Integer.MIN_VALUE or Integer.MAX_VALUE and NaN
     * gives 0, by Java's double-to-int conversion.
     */
    public static int floorToInt(double value) {
        return (int) Math.floor(value);
    }

    /** Splits each long, xored with the key, into eight bytes, lowest byte first. */
    private static byte[] unpackBytes(long[] data, long key) {
        // Same unpacking as ChunkedInputStream.unpackBytes: eight bytes per long, so five longs
        // yield 40 bytes.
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
                // Arithmetic shift, then mask: for shift 1 this takes bits 8 to 15 of the xor
                // result.
                bytes[index * 8 + shift] = (byte) (int) ((data[index] ^ key) >> shift * 8 & 0xffL);
                shift++;
                while (true) {
                    int probe;
                    try {
                        probe = IntUtils.guard + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    try {
                        if (probe != 0) {
                            // With guard at zero, control returns here after each byte to store
                            // the next, until shift reaches 8 and the index advances.
                            continue bytesLoop;
                        }
                        return null;
                    } catch (InternalError e) {
                        e.getCause().printStackTrace();
                        int probe2;
                        try {
                            probe2 = IntUtils.guard + 1;
                        } catch (VirtualMachineError nested) {
                            nested.printStackTrace();
                            return null;
                        }
                        if (probe2 != 0) {
                            int probe3;
                            try {
                                probe3 = IntUtils.guard + 1;
                            } catch (VirtualMachineError nested) {
                                nested.printStackTrace();
                                return null;
                            }
                            if (probe3 != 0) {
                                int probe4;
                                try {
                                    probe4 = IntUtils.guard + 1;
                                } catch (VirtualMachineError nested) {
                                    nested.printStackTrace();
                                    return null;
                                }
                                if (probe4 != 0) {
                                    int probe5;
                                    try {
                                        probe5 = IntUtils.guard + 1;
                                    } catch (VirtualMachineError nested) {
                                        nested.printStackTrace();
                                        return null;
                                    }
                                    if (probe5 != 0) {
                                        int current;
                                        try {
                                            current = IntUtils.guard;
                                        } catch (InternalError nested) {
                                            nested.printStackTrace();
                                            return null;
                                        }
                                        if (current == 0) {
                                            return null;
                                        }
                                        continue;
                                    }
                                    return null;
                                }
                                return null;
                            }
                            continue bytesLoop;
                        }
                        break;
                    }
                }
                break;
            }
            int probe;
            try {
                probe = IntUtils.guard + 1;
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
        // Covers all data.length longs; an empty array returns an empty byte array.
        return bytes;
    }

    /**
     * Parses value as a signed base-10 int and returns defaultValue for any text Integer.parseInt
     * rejects, including the empty string, surrounding spaces and numbers outside int range such
     * as 2147483648. For example 42 gives 42 and 4x gives the default. Null is not mapped to the
     * default but raises NullPointerException.
     */
    public static int parseIntOrDefault(@NonNull String value, int defaultValue) {
        // Integer.parseInt throws NumberFormatException for null, so without this check null would
        // quietly return defaultValue instead of failing with the message from
        // nullArgumentMessage.
        if (value == null) {
            throw new NullPointerException(nullArgumentMessage());
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Builds the null-argument message at call time: five longs unpacked with one key give 40
     * bytes, of which the first 34 form the string in the platform default charset. With guard at
     * zero each test falls through to that return.
     */
    private static String nullArgumentMessage() {
        long[] data = new long[5];
        outer:
        while (true) {
            data[0] = 6114563293920467557L;
            middle:
            while (true) {
                data[1] = 6238921335091923314L;
                inner:
                while (true) {
                    data[2] = 6618978558977496701L;
                    while (true) {
                        data[3] = 5518345442020659046L;
                        while (true) {
                            data[4] = 4177996310943209343L;
                            int probe;
                            try {
                                probe = IntUtils.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe == 0) {
                                break;
                            }
                            int probe2;
                            try {
                                probe2 = IntUtils.guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (probe2 == 0) {
                                continue middle;
                            }
                            int current;
                            try {
                                current = IntUtils.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current != 0) {
                                continue outer;
                            }
                            int current2;
                            try {
                                current2 = IntUtils.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current2 != 0) {
                                continue inner;
                            }
                            int current3;
                            try {
                                current3 = IntUtils.guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (current3 == 0) {
                                // copyOf keeps the first 34 of the 40 unpacked bytes, dropping the
                                // unused tail of the last long.
                                byte[] bytes = Arrays.copyOf(unpackBytes(data, 4177996310943234835L), 34);
                                return new String(bytes, 0, 34);
                            }
                        }
                    }
                }
            }
        }
    }

    /** Number of 7-bit groups needed to write the value as a VarInt. */
    public static int varIntLength(int value) {
        // Counts how many unsigned 7-bit shifts it takes until only the low seven bits remain,
        // then adds 1 for the final group. Examples: 0 and 127 give 1, 128 and 300 give 2 (300 >>>
        // 7 = 2), and any negative value gives 5, since its 32-bit pattern needs four shifts.
        int length = 0;
        outer:
        while (true) {
            int base;
            int extra;
            // A bit still set above the low seven means another group is needed.
            if ((value & ~0x7f) != 0) {
                length++;
                shiftLoop:
                while (true) {
                    // The unsigned shift moves negative inputs toward zero; a signed shift would
                    // keep -1 at -1 and the loop would not end.
                    value >>>= 7;
                    while (true) {
                        int probe;
                        try {
                            probe = IntUtils.guard + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return IntUtils.guard + 2;
                        }
                        try {
                            if (probe != 0) {
                                // With guard at zero, control goes back to test the shifted value.
                                continue outer;
                            }
                            return IntUtils.guard;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int current;
                            try {
                                current = IntUtils.guard;
                            } catch (InternalError nested) {
                                nested.printStackTrace();
                                return IntUtils.guard + 4;
                            }
                            if (current != 0) {
                                continue outer;
                            }
                            int current2;
                            try {
                                current2 = IntUtils.guard;
                            } catch (InternalError nested) {
                                nested.printStackTrace();
                                return IntUtils.guard + 11;
                            }
                            if (current2 != 0) {
                                continue;
                            }
                            int probe2;
                            try {
                                probe2 = IntUtils.guard + 1;
                            } catch (VirtualMachineError nested) {
                                nested.printStackTrace();
                                return IntUtils.guard + 8;
                            }
                            if (probe2 == 0) {
                                break;
                            }
                            int probe3;
                            try {
                                probe3 = IntUtils.guard + 1;
                            } catch (VirtualMachineError nested) {
                                nested.printStackTrace();
                                return IntUtils.guard + 13;
                            }
                            if (probe3 != 0) {
                                base = IntUtils.guard;
                                extra = 3;
                                int probe4;
                                try {
                                    probe4 = IntUtils.guard + 1;
                                } catch (VirtualMachineError nested) {
                                    nested.printStackTrace();
                                    return IntUtils.guard + 7;
                                }
                                if (probe4 != 0) {
                                    return base + extra;
                                }
                                break shiftLoop;
                            }
                        }
                        return IntUtils.guard + 2;
                    }
                }
            } else {
                // length holds the shifts done so far; the added 1 counts the last group, which
                // carries no continuation bit.
                base = length;
                extra = 1;
            }
            return base + extra;
        }
    }
}
