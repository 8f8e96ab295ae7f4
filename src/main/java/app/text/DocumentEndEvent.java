/*
 * Event reporting the DocumentEnd type, with its start and end marks handed to the superclass
 * constructor.
 */
package app.text;

public final class DocumentEndEvent extends Binding2{
    @Override
    public EventType getEventType() {
        return EventType.DocumentEnd;
    }
    public DocumentEndEvent(final Mark startMark, final Mark endMark) {
        super(startMark, endMark);
    }
}
