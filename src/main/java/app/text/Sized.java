package app.text;

/**
 * Something with a limit and a count of what is left before it.
 */
public interface Sized {

    /**
     * What is left before the limit given by getLimit.
     */
    long remaining();

    long getLimit();
}
