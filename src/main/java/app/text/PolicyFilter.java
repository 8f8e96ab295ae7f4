package app.text;

/**
 * Decides whether a policy is allowed.
 */
public interface PolicyFilter {
    /**
     * True when the given policy may be used.
     */
    boolean accepts(Policy policy);
}
