package app.text;

/**
 * A special exception factory which receives an exception message.
 */
@Deprecated
@FunctionalInterface
public interface ExceptionFactory {
    /**
     * Builds the exception from the given message. The caller decides whether to throw it.
     */
    RuntimeException createException(String message);
}
