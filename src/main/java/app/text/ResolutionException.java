package app.text;

/**
 * Thrown when a node cannot be resolved.
 */
public class ResolutionException extends RuntimeException {
    public ResolutionException(String message) {
        // Unchecked, so callers of evaluate need not declare it.
        super(message);
    }
}
