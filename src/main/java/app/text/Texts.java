package app.text;

/** The program's own texts. */
public final class Texts {

    /** @return the hint shown in the empty name field */
    public static String getBody() {
        // Fixed English text; it is not looked up anywhere.
        return "Your name";
    }

    private Texts() {
    }
}
