package app.text;

/**
 * Thrown when a configuration value or a property cannot be read or written.
 */
public class AccessException extends RuntimeException {
    /**
     * Unchecked, so Codec and its callers need not declare it.
     */
    public AccessException(String message) {
        super(message);
    }
}
