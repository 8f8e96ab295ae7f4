/*
 * Event that carries only its start and end marks and reports the BlockEntry event type.
 */
package app.text;

public final class BlockEntryEvent extends Binding2 {
    public BlockEntryEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
    
    @Override
    public EventType getEventType() {
        return EventType.BlockEntry;
    }

}
