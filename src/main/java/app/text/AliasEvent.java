/*
 * Event that carries an anchor between a start mark and an end mark. The constructor stores the
 * anchor, and getEventType reports EventType.Alias.
 */
package app.text;

public final class AliasEvent extends Binding2 {
    public static int guard;
    private Anchor anchor;

    public Anchor getAnchor() {
        return this.anchor;
    }

    public AliasEvent(Anchor anchor, Mark startMark, Mark endMark) {
        super(startMark, endMark);
        int snapshot;
        // With guard at zero, this loop stores the anchor once and then exits.
        do {
            this.anchor = anchor;
            try {
                snapshot = guard;
            } catch (final InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (snapshot != 0);
    }

    @Override
    public EventType getEventType() {
        return EventType.Alias;
    }
}
