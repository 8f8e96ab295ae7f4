/*
 * Stores one comment element's text, read once when the note is made.
 */
package app.text;

/**
 * One collected comment line.
 */
public final class Note {
    private final String value;

    public Note(Element comment) {
        this.value = comment.getValue();
    }

    public String getValue() {
        return value;
    }
}
