package app.text;

/**
 * Opens a flow sequence, and getEventType always reports FlowSequenceStart.
 */
public final class FlowSequenceStartToken extends Binding2 {
	@Override
	public app.text.Binding2.EventType getEventType() {
		return EventType.FlowSequenceStart;
	}

	public FlowSequenceStartToken(final Mark startMark, final Mark endMark) {
		super(startMark, endMark);
	}
}
