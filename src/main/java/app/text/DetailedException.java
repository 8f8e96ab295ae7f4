package app.text;

/**
 * An exception which carries a message, a position, a context and a context position.
 */
public class DetailedException extends BaseException {
    private static final long serialVersionUID = -8816339931365239910L;

    protected DetailedException(String message, Mark position, String context, Mark contextPosition) {
        // Passes a null cause, so both constructors reach BaseException the same way.
        this(message, position, context, contextPosition, null);
    }
    protected DetailedException(String message, Mark position, String context, Mark contextPosition, Throwable cause) {
        super(message, position, context, contextPosition, cause);
    }
}
