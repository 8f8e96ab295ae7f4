package app.text;

public class Notice extends BaseException {
    private static final long serialVersionUID = -2349253802798398038L;

    public Notice(String context, Mark contextMark, String problem,
            Mark problemMark) {
        // The texts and marks are forwarded; the note and the cause are always null.
        super(context, contextMark, problem, problemMark, null, null);
    }

}
