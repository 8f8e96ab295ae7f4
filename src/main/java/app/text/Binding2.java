/*
 * Holds the start and end marks that every token spans, and through the longer constructor an
 * anchor, tag, implicit flag and collection mode; each subclass names its kind through
 * getEventType.
 */
package app.text;

/**
 * The base of the scanner tokens: the span between two marks, and the type each token reports.
 */
public abstract class Binding2 {
    private final Mark startMark;
    private final Mark endMark;
    private String anchor;
    private String tag;
    private boolean implicit;
    private Builder.Mode style;

    public Binding2(Mark startMark, Mark endMark) {
        this.startMark = startMark;
        this.endMark = endMark;
    }

    /**
     * Chains to the mark constructor first; the short constructor leaves anchor, tag and style
     * null and implicit false.
     */
    public Binding2(String anchor, String tag, boolean implicit, Mark startMark, Mark endMark, Builder.Mode style) {
        this(startMark, endMark);
        this.anchor = anchor;
        this.tag = tag;
        this.implicit = implicit;
        this.style = style;
    }

    public Mark getStartMark() {
        return startMark;
    }

    public Mark getEndMark() {
        return endMark;
    }

    public abstract EventType getEventType();

    public enum EventType {
        Alias, BlockEntry, DocumentEnd, FlowSequenceEnd, FlowSequenceStart, MappingStart, Scalar, StreamEnd, Tag
    }
}
