/*
 * Event for a scalar value that records the value, whether it was implicit, and its
 * Builder.ScalarStyle. The main constructor assigns value and implicit, rejects a null style with
 * a NullPointerException, and then stores the style; the second constructor supplies PLAIN.
 * decodeConstant builds that exception's message: it passes three fixed longs and a key to
 * unpackLongs and turns the first 23 resulting bytes into a String. Every loop reads the static
 * guard, and with guard at zero each loop runs straight through to its return.
 */
package app.text;

import java.util.Arrays;

/**
 * Marks a scalar value, together with its implicit flag and its style.
 */
public final class ScalarEvent extends Binding2 {

    // Control-flow guard read by the loops below.
    public static int guard;

    /**
     * Only the main constructor sets this, after the null check, so a fully constructed event
     * never holds a null style.
     */
    private Builder.ScalarStyle style;
    private String value;
    private boolean implicit;

    public ScalarEvent(String value, boolean implicit, Mark startMark, Mark endMark, Builder.ScalarStyle style) {
        super(startMark, endMark);
        // The labels give continue targets: assignValue restarts from storing value,
        // assignImplicit restarts from storing implicit, and outer restarts from the top.
        outer:
        while (true) {
            assignValue:
            while (true) {
                // value and implicit are assigned before the style check, but a null style throws,
                // so construction never completes with them.
                this.value = value;
                assignImplicit:
                while (true) {
                    while (true) {
                        this.implicit = implicit;
                        while (true) {
                            // A null style is rejected here, and the exception message is rebuilt
                            // on every throw rather than cached.
                            if (style == null) {
                                throw new NullPointerException(ScalarEvent.decodeConstant());
                            }
                            int snapshot;
                            try {
                                snapshot = guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            // With guard at zero, snapshot is 0 and control continues. A nonzero
                            // guard would send control back to reassign value.
                            if (snapshot != 0) {
                                continue assignValue;
                            }
                            int incremented;
                            try {
                                incremented = guard + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            // incremented is 0 only when guard is -1. At zero it is 1, and the
                            // style is stored next.
                            if (incremented == 0) {
                                break;
                            }
                            this.style = style;
                            int recheck;
                            try {
                                recheck = guard;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (recheck == 0) {
                                int confirm;
                                try {
                                    confirm = guard;
                                } catch (InternalError e) {
                                    e.printStackTrace();
                                    throw new IllegalStateException();
                                }
                                if (confirm == 0) {
                                    int incrementedAgain;
                                    try {
                                        incrementedAgain = guard + 1;
                                    } catch (VirtualMachineError e) {
                                        e.printStackTrace();
                                        throw new IllegalStateException();
                                    }
                                    // With guard at zero, recheck and confirm are 0 and
                                    // incrementedAgain is 1, so the constructor returns here; this
                                    // is its only normal exit.
                                    if (incrementedAgain != 0) {
                                        return;
                                    }
                                    continue outer;
                                }
                                continue assignImplicit;
                            }
                        }
                    }
                }
            }
        }
    }

    // Decodes the message used when no style is given.
    private static String decodeConstant() {
        // Three longs give 24 bytes after unpacking, which is one more than the 23 bytes the
        // message keeps.
        final long[] longs = new long[3];
        outer:
        while (true) {
            long[] target = longs;
            fillFirst:
            while (true) {
                // The slots are filled in order 0, 1, 2. With guard at zero, every check between
                // them falls through, so each slot is written exactly once.
                target[0] = -671271386389117662L;
                fillSecond:
                while (true) {
                    target = longs;
                    while (true) {
                        target[1] = -1030714931751844606L;
                        while (true) {
                            int incremented;
                            try {
                                target = longs;
                                incremented = guard + 1;
                            } catch (final VirtualMachineError e) {
                                e.printStackTrace();
                                // A VirtualMachineError raised while reading guard makes the
                                // method return null instead of a message.
                                return null;
                            }
                            // incremented is 0 only when guard is -1. At zero the fill continues
                            // on to slot 2.
                            if (incremented == 0) {
                                break;
                            }
                            int incrementedAgain;
                            try {
                                incrementedAgain = guard + 1;
                            } catch (final VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (incrementedAgain == 0) {
                                continue fillFirst;
                            }
                            target[2] = -8940649960513960162L;
                            int snapshot;
                            try {
                                snapshot = guard;
                            } catch (final InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            // With guard at zero, snapshot, recheck and confirm are all 0, so
                            // control reaches the unpacking step below.
                            if (snapshot == 0) {
                                int recheck;
                                try {
                                    recheck = guard;
                                } catch (final InternalError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (recheck == 0) {
                                    int confirm;
                                    try {
                                        confirm = guard;
                                    } catch (final InternalError e) {
                                        e.printStackTrace();
                                        return null;
                                    }
                                    if (confirm == 0) {
                                        // unpackLongs returns longs.length * 8 = 24 bytes.
                                        // Arrays.copyOf cuts this to 23, and new String decodes
                                        // those bytes with the platform default charset.
                                        final byte[] copy = Arrays.copyOf(unpackLongs(longs, -8952581708702682767L), 23);
                                        return new String(copy, 0, 23);
                                    }
                                    continue outer;
                                }
                                continue fillSecond;
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean isImplicit() {
        return this.implicit;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public EventType getEventType() {
        return EventType.Scalar;
    }

    // Splits each long, XORed with the given key, into eight little-endian bytes.
    private static byte[] unpackLongs(final long[] longs, final long n) {
        // The output holds eight bytes per long, so index i * 8 + j addresses byte j of long i.
        final byte[] array = new byte[longs.length * 8];
        int i = 0;
        while (i < longs.length) {
            int j = 0;
            nextByte:
            while (true) {
                // After the eighth byte of a long, i advances and control leaves this loop to
                // unpack the next long.
                if (j >= 8) {
                    i++;
                    break;
                }
                // Worked example: for i = 1 and j = 2, the XORed long is shifted right by 16 bits
                // and masked to its third-lowest byte, which is written at index 10.
                array[i * 8 + j] = (byte) ((longs[i] ^ n) >> j * 8 & 0xFFL);
                advance:
                while (true) {
                    j++;
                    while (true) {
                        int incremented;
                        try {
                            // With guard at zero, incremented is 1, so after j++ control returns
                            // to nextByte for the next shift.
                            incremented = guard + 1;
                        } catch (final VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (incremented != 0) {
                                continue nextByte;
                            }
                            return null;
                        } catch (final InternalError e) {
                            e.getCause().printStackTrace();
                            int snapshot;
                            try {
                                snapshot = guard;
                            } catch (final InternalError nested) {
                                nested.printStackTrace();
                                return null;
                            }
                            if (snapshot == 0) {
                                int incrementedAgain;
                                try {
                                    incrementedAgain = guard + 1;
                                } catch (final VirtualMachineError nested) {
                                    nested.printStackTrace();
                                    return null;
                                }
                                if (incrementedAgain != 0) {
                                    int probe;
                                    try {
                                        probe = guard + 1;
                                    } catch (final VirtualMachineError nested) {
                                        nested.printStackTrace();
                                        return null;
                                    }
                                    if (probe != 0) {
                                        int recheck;
                                        try {
                                            recheck = guard;
                                        } catch (final InternalError nested) {
                                            nested.printStackTrace();
                                            return null;
                                        }
                                        if (recheck == 0) {
                                            int confirm;
                                            try {
                                                confirm = guard;
                                            } catch (final InternalError nested) {
                                                nested.printStackTrace();
                                                return null;
                                            }
                                            if (confirm == 0) {
                                                return null;
                                            }
                                            break advance;
                                        }
                                        return null;
                                    }
                                    break;
                                }
                                return null;
                            }
                        }
                    }
                }
                break;
            }
            int incremented;
            try {
                // guard is checked again between longs. At zero, incremented is 1 and the outer
                // loop moves on to the next i.
                incremented = guard + 1;
            } catch (final VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (incremented != 0) {
                    continue;
                }
                return null;
            } catch (final InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }
        // With guard at zero, control reaches this return once i equals longs.length and every
        // byte slot has been written.
        return array;
    }

    /**
     * Convenience constructor that defaults style to PLAIN. Note that implicit comes last here but
     * second in the main constructor.
     */
    public ScalarEvent(String value, Mark startMark, Mark endMark, boolean implicit) {
        this(value, implicit, startMark, endMark, Builder.ScalarStyle.PLAIN);
    }

    public Builder.ScalarStyle getStyle() {
        return this.style;
    }
}
