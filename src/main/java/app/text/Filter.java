package app.text;

/**
 * A rule that accepts values of one kind and converts them, for a type inside a configuration
 * context.
 */
public abstract class Filter {
    protected final Class type;
    protected final FilterContext context;

    protected Filter(Class type, FilterContext context) {
        this.type = type;
        this.context = context;
    }

    protected abstract boolean accepts(Object value);

    protected abstract Object convert(Object value);

    /**
     * Null is refused unless a subclass overrides this.
     */
    protected boolean allowsNull() {
        return false;
    }

    /**
     * Applies the rule: null is kept where it is allowed, and any other value is converted only
     * when it is accepted.
     */
    public Object apply(Object value) {
        if (value == null) {
            // Null is handled before accepts, so accepts and convert never receive null.
            if (allowsNull()) return null;
            throw new IllegalArgumentException("null is not allowed");
        }
        if (!accepts(value)) throw new IllegalArgumentException("not accepted: " + value);
        return convert(value);
    }
}
