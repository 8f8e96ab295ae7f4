package app.text;

/**
 * The base of the parser events: the span between two marks, and the structural type of the event.
 */
public abstract class AbstractComponentBase {
    protected final Mark startMark;
    protected final Mark endMark;

    public AbstractComponentBase(Mark startMark, Mark endMark) {
        this.startMark = startMark;
        this.endMark = endMark;
    }

    /**
     * Each event kind reports one fixed constant; is() compares that constant by identity.
     */
    public abstract StructuralType getType();

    public boolean is(StructuralType type) {
        return getType() == type;
    }

    public enum StructuralType {
        Comment, DocumentEnd
    }
}
