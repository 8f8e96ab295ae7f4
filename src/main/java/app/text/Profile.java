package app.text;

/** A user of the program, known by the name given on the welcome screen. */
public final class Profile {

    private final String name;

    public Profile(String name) {
        // The name is stored as given; null or empty is not refused.
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
