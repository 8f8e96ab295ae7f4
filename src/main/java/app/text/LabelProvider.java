package app.text;

/**
 * Implementations choose the display wording; this interface fixes only the signature.
 */
public interface LabelProvider {

    /**
     * Format the text to display for the given value.
     *
     * @param base the value to format
     * @return {@link String} that represents the provided value
     */
    String format(Base base);
}
