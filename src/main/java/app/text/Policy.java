package app.text;

/**
 * A node's tag. A name beginning with "!" is a local tag, restricted to the one class it names
 * ("!" and the class name); DEFAULT, the bare "!", names none. Any other name is a general tag,
 * unrestricted: it accepts every type.
 */
public final class Policy {
    public static final Policy DEFAULT = new Policy("!");

    private final String name;

    public Policy(String name) {
        this.name = name;
    }

    public boolean isUnrestricted() {
        // A null name throws here.
        return !name.startsWith("!");
    }

    public boolean accepts(Class<?> type) {
        // "!java.lang.Integer" accepts only Integer.class; the bare "!" accepts no class, since no
        // class name is empty.
        return isUnrestricted() || name.equals("!" + type.getName());
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashing go by name alone, so separately built policies with one name are
        // interchangeable as keys.
        return obj instanceof Policy && ((Policy) obj).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
