/*
 * Deprecated options that hold an indicator character, a boolean flag and a parent Token. The
 * constructor sets the defaults, '.' for the indicator and false for the flag, and records the
 * parent. setIndicator and setFlag overwrite the first two and return this so calls can be
 * chained, and NodeStyleOptions narrows those return types. The parent has no setter and keeps the
 * value the constructor received.
 */
package app.text;

@Deprecated
public class StyleOptions {

    // Control-flow guard read by the constructor loops.
    public static int guard;
    private char indicator;
    /**
     * Only the constructor sets this; nothing here replaces it afterwards.
     */
    private Token parent;
    private boolean flag;

    public char getIndicator() {
        return this.indicator;
    }

    public StyleOptions setFlag(final boolean flag) {
        this.flag = flag;
        return this;
    }

    public boolean isFlag() {
        return this.flag;
    }

    protected StyleOptions(final Token parent) {
        outer:
        while (true) {
            reset:
            while (true) {
                // The local c first supplies the default indicator '.', then is reset to '\0' so
                // that the flag default below comes out false.
                char c = '.';
                while (true) {
                    this.indicator = c;
                    check:
                    while (true) {
                        int snapshot;
                        try {
                            c = '\0';
                            snapshot = guard;
                        } catch (final InternalError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        // At the default guard of zero, snapshot is 0, so the flag is set next.
                        if (snapshot != 0) {
                            break;
                        }
                        // c is '\0' at this point, so the flag starts out false.
                        this.flag = c != 0;
                        while (true) {
                            int incremented;
                            try {
                                incremented = guard + 1;
                            } catch (final VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            // guard + 1 is zero only when guard is -1. At zero, both checks fall
                            // through and parent is stored.
                            if (incremented == 0) {
                                continue check;
                            }
                            int incrementedAgain;
                            try {
                                incrementedAgain = guard + 1;
                            } catch (final VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (incrementedAgain == 0) {
                                break;
                            }
                            this.parent = parent;
                            int confirm;
                            try {
                                confirm = guard + 1;
                            } catch (final VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (confirm != 0) {
                                int recheck;
                                try {
                                    recheck = guard;
                                } catch (final InternalError e) {
                                    e.printStackTrace();
                                    throw new IllegalStateException();
                                }
                                // With guard at zero, confirm is 1 and recheck is 0, so this
                                // return is reached after indicator, flag and parent are all set.
                                if (recheck == 0) {
                                    return;
                                }
                                continue outer;
                            }
                        }
                        continue reset;
                    }
                }
            }
        }
    }

    public Token getParent() {
        return this.parent;
    }

    public StyleOptions setIndicator(final char indicator) {
        this.indicator = indicator;
        return this;
    }
}
