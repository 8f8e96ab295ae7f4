package app.text;

/** ANSI terminal colour codes used in console log lines. */
public final class AnsiColor {

    /** Resets colour and style to the terminal's default. */
    public static final String RST = "\u001B[0m";

    /**
     * Holds constants only, so it is never instantiated.
     */
    private AnsiColor() {
    }
}
