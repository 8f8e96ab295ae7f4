package app.text;

/**
 * The kinds of node.
 */
public enum View {
    /**
     * Lower-case constants, so name() returns exactly these strings.
     */
    scalar, anchor
}
