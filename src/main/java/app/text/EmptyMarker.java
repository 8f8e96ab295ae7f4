package app.text;

/**
 * Empty implementation of the Describer interface.
 */
@Deprecated
public final class EmptyMarker implements Describer {
}
