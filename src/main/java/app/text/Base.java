/*
 * Holds the shared state of a text node: start and end marks, a policy, a label, a Java type,
 * three optional note lists, and flags for deferral and resolution, while subclasses supply the
 * view through getView. The constructor sets the marks and defaults and passes the policy through
 * setPolicy, so a null policy fails before the object is returned. The type changes only through
 * setType's assignability check. usesType combines the explicit override, the policy, the resolved
 * flag and the current type to decide its answer. Equality and hashing are identity-based and
 * cannot be overridden.
 */
package app.text;

import java.util.Arrays;
import java.util.List;

public abstract class Base {
    /**
     * Protected and non-final, unlike startMark, so subclasses can reassign the end position after
     * construction.
     */
    protected Mark endMark;
    /**
     * Static switch read by the constructor, decodeString, longsToBytes and usesType; at its
     * default of zero each of them reaches its normal result.
     */
    public static int sentinel;
    private List<Note> blockNotes;
    /**
     * Starts as Object.class, the widest type. usesType only takes its concrete-type shortcut once
     * this has been replaced through setType.
     */
    private Class<? extends Object> type;
    private boolean deferred;
    /**
     * Null means no override; a non-null value is unboxed and returned directly by usesType.
     */
    protected Boolean typeOverride;
    private List<Note> inlineNotes;
    private final Mark startMark;
    private Policy policy;
    /**
     * True from construction; usesType needs it together with a non-Object type before it can take
     * its shortcut.
     */
    protected boolean resolved;
    private String label;
    private List<Note> endNotes;

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /**
     * Builds the message for setPolicy's null check. It fills four longs, unpacks them with a
     * fixed key through longsToBytes, and decodes the first 26 of the resulting 32 bytes with the
     * platform default charset. With sentinel at zero the nested loops pass straight through to
     * that return. The VirtualMachineError and InternalError handlers return null instead, which
     * leaves the exception without a message.
     */
    private static String decodeString() {
        long[] jArr = new long[4];
        l1: while (true) {
            jArr[0] = -4426064307623879780L;
            l2: while (true) {
                jArr[1] = -3397337023382342456L;
                l3: while (true) {
                    long[] jArr2 = jArr;
                    while (true) {
                        jArr2[2] = -4124889433440188216L;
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
                                break;
                            }
                            jArr2[3] = -6650941853784058740L;
                            int i2;
                            try {
                                i2 = sentinel;
                            } catch (InternalError e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            if (i2 == 0) {
                                int i3;
                                try {
                                    i3 = sentinel + 1;
                                } catch (VirtualMachineError e) {
                                    e.printStackTrace();
                                    return null;
                                }
                                if (i3 != 0) {
                                    int i4;
                                    try {
                                        i4 = sentinel;
                                    } catch (InternalError e2) {
                                        e2.printStackTrace();
                                        return null;
                                    }
                                    if (i4 == 0) {
                                        int i5;
                                        try {
                                            i5 = sentinel;
                                        } catch (InternalError e2) {
                                            e2.printStackTrace();
                                            return null;
                                        }
                                        if (i5 == 0) {
                                            // Four longs unpack to 32 bytes, and copyOf keeps only
                                            // the first 26, so the last six bytes never reach the
                                            // string.
                                            byte[] copyOf = Arrays.copyOf(longsToBytes(jArr, -6650941853784048920L), 26);
                                            return new String(copyOf, 0, 26);
                                        }
                                        continue l3;
                                    }
                                    continue l1;
                                }
                                continue l2;
                            }
                        }
                    }
                }
            }
        }
    }

    public abstract View getView();

    public void setEndNotes(List<Note> endNotes) {
        this.endNotes = endNotes;
    }

    /**
     * Final and delegates to Object, so two instances are equal only when they are the same
     * object, whatever their marks, type or notes hold.
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Identity hash, consistent with the identity equals above; subclasses cannot replace either.
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    /**
     * The policy goes through setPolicy first, so a null policy throws NullPointerException before
     * any other field is written. With sentinel at zero the checks at the end of the loop body
     * pass and the constructor returns after one pass. The label is never set here and keeps its
     * default of null.
     */
    public Base(Policy policy, Mark startMark, Mark endMark) {
        setPolicy(policy);
        this.startMark = startMark;
        l1: while (true) {
            this.endMark = endMark;
            l2: while (true) {
                this.type = Object.class;
                this.deferred = false;
                this.resolved = true;
                l3: while (true) {
                    this.typeOverride = null;
                    while (true) {
                        this.inlineNotes = null;
                        while (true) {
                            this.blockNotes = null;
                            this.endNotes = null;
                            int i;
                            try {
                                i = sentinel + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            // With sentinel at zero, i is 1, so this restart is not taken.
                            if (i == 0) {
                                continue l1;
                            }
                            int i2;
                            try {
                                i2 = sentinel + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (i2 != 0) {
                                int i3;
                                try {
                                    i3 = sentinel;
                                } catch (InternalError e2) {
                                    e2.printStackTrace();
                                    throw new IllegalStateException();
                                }
                                if (i3 == 0) {
                                    int i4;
                                    try {
                                        i4 = sentinel;
                                    } catch (InternalError e2) {
                                        e2.printStackTrace();
                                        throw new IllegalStateException();
                                    }
                                    if (i4 == 0) {
                                        int i5;
                                        try {
                                            i5 = sentinel + 1;
                                        } catch (VirtualMachineError e) {
                                            e.printStackTrace();
                                            throw new IllegalStateException();
                                        }
                                        if (i5 != 0) {
                                            // Normal exit: with sentinel at zero, i5 is 1 and the
                                            // fields above have each been written once.
                                            return;
                                        }
                                        continue l2;
                                    }
                                    continue l3;
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public Mark getEndMark() {
        return this.endMark;
    }

    // Unpacks each long, XORed with the key, into eight little-endian bytes.
    private static byte[] longsToBytes(long[] longs, long key) {
        // The output holds eight bytes per long, so four longs give 32 bytes and an empty array
        // gives an empty result.
        byte[] bytes = new byte[(longs.length * 8)];
        int i = 0;
        l1: while (i < longs.length) {
            int j = 0;
            l2: while (true) {
                l3: {
                    if (j >= 8) {
                        i++;
                        // After the eighth byte, i already points at the next long. With sentinel
                        // at zero, d is 1 and the outer loop resumes, ending once i reaches
                        // longs.length.
                        while (true) {
                            int d;
                            try {
                                d = sentinel + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                            try {
                                if (d != 0) {
                                    continue l1;
                                }
                                return null;
                            } catch (InternalError e2) {
                                e2.getCause().printStackTrace();
                                int i2;
                                try {
                                    i2 = sentinel;
                                } catch (InternalError e3) {
                                    e3.printStackTrace();
                                    return null;
                                }
                                if (i2 == 0) {
                                    int i3;
                                    try {
                                        i3 = sentinel + 1;
                                    } catch (VirtualMachineError e3) {
                                        e3.printStackTrace();
                                        return null;
                                    }
                                    if (i3 != 0) {
                                        int i4;
                                        try {
                                            i4 = sentinel + 1;
                                        } catch (VirtualMachineError e3) {
                                            e3.printStackTrace();
                                            return null;
                                        }
                                        if (i4 != 0) {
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
                                                    i6 = sentinel;
                                                } catch (InternalError e3) {
                                                    e3.printStackTrace();
                                                    return null;
                                                }
                                                if (i6 == 0) {
                                                    return null;
                                                }
                                                continue;
                                            }
                                            break;
                                        }
                                        return null;
                                    }
                                    continue l2;
                                }
                                break l3;
                            }
                        }
                    } else {
                        // Byte j of long i lands at index i*8+j and holds bits j*8 to j*8+7 of the
                        // XORed value. For example, i=1 and j=2 write index 10 from bits 16 to 23.
                        // Masking with 255 discards the sign bits that the arithmetic shift brings
                        // in.
                        bytes[(i * 8) + j] = (byte) ((int) (((longs[i] ^ key) >> (j * 8)) & 255));
                    }
                    j++;
                }
                // After each byte the same sentinel check decides whether to continue with the
                // next j; at zero it always continues.
                int d;
                try {
                    d = sentinel + 1;
                } catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
                try {
                    if (d != 0) {
                        continue;
                    }
                    return null;
                } catch (InternalError e2) {
                    e2.getCause().printStackTrace();
                    return null;
                }
            }
        }
        return bytes;
    }

    public void setInlineNotes(List<Note> inlineNotes) {
        this.inlineNotes = inlineNotes;
    }

    public boolean isDeferred() {
        return this.deferred;
    }

    // Only widens: a type the current one is already assignable to is ignored.
    public void setType(Class<? extends Object> cls) {
        // A null cls throws NullPointerException here. Starting from Object, setType(String.class)
        // replaces the type because String is not assignable from Object. A following
        // setType(Object.class) is then ignored because Object is assignable from String, while
        // setType(Integer.class) would replace String.
        if (!cls.isAssignableFrom(this.type)) {
            this.type = cls;
        }
    }

    public void setTypeOverride(Boolean typeOverride) {
        this.typeOverride = typeOverride;
    }

    public List<Note> getInlineNotes() {
        return this.inlineNotes;
    }

    public List<Note> getBlockNotes() {
        return this.blockNotes;
    }

    public Class<? extends Object> getType() {
        return this.type;
    }

    public void setPolicy(Policy policy) {
        // The message comes from decodeString. Because the constructor also uses this setter, a
        // Base can never hold a null policy.
        if (policy == null) {
            throw new NullPointerException(decodeString());
        }
        this.policy = policy;
    }

    public void setBlockNotes(List<Note> blockNotes) {
        this.blockNotes = blockNotes;
    }

    // An explicit override wins; otherwise a restricted, resolved, non-default
    // policy with a concrete type uses it, else the policy decides.
    public boolean usesType() {
        Base base;
        Policy policy = null;
        int i;
        // With no override the evaluation starts in state 0 with this policy. With an override and
        // sentinel at zero, the branch below reaches the early return of the boxed value.
        if (this.typeOverride == null) {
            base = this;
            policy = base.policy;
            i = 0;
        } else {
            int i2;
            try {
                base = this;
                i2 = sentinel;
            } catch (InternalError e) {
                e.printStackTrace();
                return (sentinel + 1 & 1) != 0;
            }
            if (i2 != 0) {
                i = 2;
            } else {
                int i3;
                try {
                    i3 = sentinel;
                } catch (InternalError e) {
                    e.printStackTrace();
                    return (sentinel + 1 & 1) != 0;
                }
                if (i3 != 0) {
                    i = 1;
                } else {
                    int i4;
                    try {
                        i4 = sentinel;
                    } catch (InternalError e) {
                        e.printStackTrace();
                        return (sentinel + 1 & 1) != 0;
                    }
                    if (i4 == 0) {
                        int i5;
                        try {
                            i5 = sentinel + 1;
                        } catch (VirtualMachineError e2) {
                            e2.printStackTrace();
                            return (sentinel + 1 & 1) != 0;
                        }
                        if (i5 != 0) {
                            // typeOverride is non-null on this path, so unboxing it cannot throw.
                            return base.typeOverride;
                        }
                        i = 3;
                    } else {
                        policy = base.policy;
                        i = 0;
                    }
                }
            }
        }
        while (true) {
            // Each state either moves on to the next check or falls to state 3, which asks
            // policy.accepts with the current type. Example: a restricted, non-default policy with
            // resolved true and type String goes 0, 1, 2 and returns true without calling accepts.
            // The same setup with type still Object goes 0, 1, 3 and returns
            // policy.accepts(Object.class).
            switch (i) {
                case 0:
                    if (!policy.isUnrestricted()) {
                        base = this;
                        i = 1;
                        continue;
                    }
                    break;
                case 1:
                    if (base.resolved && !Object.class.equals(this.type)) {
                        base = this;
                        i = 2;
                        continue;
                    }
                    break;
                case 2:
                    // Policy.DEFAULT is compared with equals, so an equal policy counts as the
                    // default even if it is a different instance.
                    if (!base.policy.equals(Policy.DEFAULT)) {
                        return true;
                    }
                    break;
                default:
                    {
                        policy = base.policy;
                        int i6;
                        try {
                            i6 = sentinel;
                        } catch (InternalError e) {
                            e.printStackTrace();
                            return sentinel != 0;
                        }
                        if (i6 == 0) {
                            // getType() returns the current type field, so the result depends on
                            // every earlier setType call.
                            return policy.accepts(getType());
                        }
                        i = 0;
                        continue;
                    }
            }
            // Reached when a check in states 0 to 2 fails; the next pass goes to state 3 and
            // delegates to the policy.
            base = this;
            i = 3;
        }
    }

    public String getLabel() {
        return this.label;
    }

    public Policy getPolicy() {
        return this.policy;
    }

    public Mark getStartMark() {
        return this.startMark;
    }

    public List<Note> getEndNotes() {
        return this.endNotes;
    }
}
