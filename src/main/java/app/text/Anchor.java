package app.text;

/**
 * The value an AliasEvent carries.
 */
public final class Anchor {
    private final String value;

    /**
     * The value is kept as given; null is not checked.
     */
    public Anchor(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
