package app.text;

/**
 * An element of a document tree.
 */
public class Token {
}
