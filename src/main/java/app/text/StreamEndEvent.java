/*
 * Event reporting the StreamEnd type, with its start and end marks handed to the superclass
 * constructor.
 */
package app.text;

public final class StreamEndEvent extends Binding2  {
    @Override
    public EventType getEventType() {
        return EventType.StreamEnd;
    }
    public StreamEndEvent(final Mark startMark, final Mark endMark) {
        super(startMark, endMark);
    }
}
