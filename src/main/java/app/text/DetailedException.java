package app.text;

/**
 * An exception which carries a context, a context mark, a problem and a problem mark.
 */
public class DetailedException extends BaseException {
    private static final long serialVersionUID = -8816339931365239910L;

    protected DetailedException(String context, Mark contextMark, String problem, Mark problemMark) {
        // Passes a null cause, so both constructors reach BaseException the same way.
        this(context, contextMark, problem, problemMark, null);
    }
    protected DetailedException(String context, Mark contextMark, String problem, Mark problemMark, Throwable cause) {
        super(context, contextMark, problem, problemMark, cause);
    }
}
