/*
 * Mapping-start event that passes its anchor, tag, implicit flag, marks and style unchanged to
 * Binding2, and reports the MappingStart type.
 */
package app.text;

public final class MappingStartEvent extends Binding2 {
    public MappingStartEvent(String anchor, String tag,
            boolean implicit, Mark startMark, Mark endMark, Builder.Mode style) {
        super(anchor, tag, implicit, startMark, endMark, style);
    }

    @Override
    public EventType getEventType() {
        return EventType.MappingStart;
    }

}
