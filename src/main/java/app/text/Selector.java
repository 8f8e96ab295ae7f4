/*
 * A contract pairing a primary and a secondary Binding2 with acceptance and reset.
 */
package app.text;

public interface Selector {
	public Binding2 primary();
	public Binding2 secondary();
	public boolean accept(final Binding2.EventType... secondaryBindings);
	public void reset();
}
