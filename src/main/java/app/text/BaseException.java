/*
 * Builds a runtime exception with a cause, whose message holds the non-null parts among context,
 * context mark, problem, problem mark and note, one part per line.
 */
package app.text;

/**
 * An exception whose message joins a context, a problem, their marks and a note.
 */
public class BaseException extends RuntimeException {
    public BaseException(String context, Mark contextMark, String problem, Mark problemMark, Throwable cause) {
        this(context, contextMark, problem, problemMark, null, cause);
    }

    public BaseException(String context, Mark contextMark, String problem, Mark problemMark, String note,
            Throwable cause) {
        super(join(context, contextMark, problem, problemMark, note), cause);
    }

    private static String join(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            if (part != null) {
                // A newline goes only before a part that follows one already written, so with a
                // null context and context mark the message starts directly at the problem, with
                // no blank first line.
                if (message.length() > 0) {
                    message.append('\n');
                }
                message.append(part);
            }
        }
        return message.toString();
    }
}
