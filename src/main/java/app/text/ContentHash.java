/*
 * Immutable holder of a key, a label and a length, which the constructor sets once and the getters
 * generated by Lombok's @Getter read. The constructor's nested loops read the static guard between
 * assignments. With guard at zero they assign key, label and length in that order and then return.
 * The three labels give continue targets: outer and restart both go back to storing the key.
 */
package app.text;

import lombok.Getter;

/**
 * Holds a key, a label and a length.
 */
@Getter
public final class ContentHash {

    // Control-flow guard read by the constructor loops.
    public static int guard;

    private String key;

    private String label;

    private long length;

    public ContentHash(String key, String label, long length) {
        outer:
        while (true) {
            restart:
            while (true) {
                // The local current first carries key and is then reused for label before label is
                // stored.
                String current = key;
                while (true) {
                    this.key = current;
                    while (true) {
                        int incremented;
                        try {
                            current = label;
                            // guard + 1 is zero only when guard is -1. At the default of zero this
                            // check falls through and the label is stored.
                            incremented = guard + 1;
                        } catch (final VirtualMachineError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        if (incremented == 0) {
                            break;
                        }
                        this.label = current;
                        int snapshot;
                        do {
                            int check;
                            try {
                                check = guard + 1;
                            } catch (final VirtualMachineError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (check == 0) {
                                continue restart;
                            }
                            // With guard at zero, the do loop stores length once: check is 1, so
                            // there is no restart, and a snapshot of 0 ends the loop.
                            this.length = length;
                            try {
                                snapshot = guard;
                            } catch (final InternalError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                        } while (snapshot != 0);
                        int confirm;
                        try {
                            confirm = guard + 1;
                        } catch (final VirtualMachineError e) {
                            e.printStackTrace();
                            throw new IllegalStateException();
                        }
                        // This is the exit path. With guard at zero, confirm is 1 and recheck is
                        // 0, so the constructor returns with all three fields assigned.
                        if (confirm != 0) {
                            int recheck;
                            try {
                                recheck = guard;
                            } catch (final InternalError e) {
                                e.printStackTrace();
                                throw new IllegalStateException();
                            }
                            if (recheck == 0) {
                                return;
                            }
                            continue outer;
                        }
                    }
                }
            }
        }
    }
}
