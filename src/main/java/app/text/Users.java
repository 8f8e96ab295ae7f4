package app.text;

/** The users registered in this run of the program. */
public final class Users {

    private Profile current;

    /**
     * Registers a user under the given name, makes it the current one, then runs the next step.
     *
     * @param name the user's name
     * @param then what to do once the user is registered
     */
    public void register(String name, Runnable then) {
        // Replaces any earlier user; earlier users are not kept.
        current = new Profile(name);
        // Runs on the caller's thread after current is set, so then can read getCurrent.
        then.run();
    }

    /** @return the last registered user, or null when there is none */
    public Profile getCurrent() {
        return current;
    }
}
