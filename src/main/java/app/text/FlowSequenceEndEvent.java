/*
 * Event that marks the end of a flow sequence. It passes its marks up and reports
 * EventType.FlowSequenceEnd.
 */
package app.text;

public final class FlowSequenceEndEvent extends Binding2 {
    public FlowSequenceEndEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }

    @Override
    public EventType getEventType() {
        return EventType.FlowSequenceEnd;
    }
}
