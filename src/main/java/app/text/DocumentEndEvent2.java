/*
 * Event that marks the end of a document, reports StructuralType.DocumentEnd and records whether
 * that end was explicit.
 */
package app.text;

/**
 * Marks the end of a document.
 */
public final class DocumentEndEvent2 extends AbstractComponentBase {
    public static int guard;
    private boolean explicit;

    public DocumentEndEvent2(final Mark startMark, final Mark endMark, final boolean explicit) {
        super(startMark, endMark);
        int incremented;
        // The loop repeats only while guard + 1 is zero, which happens only when guard is -1. At
        // zero it stores explicit once.
        do {
            this.explicit = explicit;
            try {
                incremented = guard + 1;
            } catch (final VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (incremented == 0);
    }

    @Override
    public StructuralType getType() {
        return StructuralType.DocumentEnd;
    }

    public boolean isExplicit() {
        return this.explicit;
    }
}
