package app.text;

/**
 * Thrown when a visitor finds no node to visit.
 */
public class VisitException extends Exception {
    /**
     * Checked and carrying no message.
     */
    public VisitException() {
    }
}
