package app.text;

/** The program's messages; each is described by a {@link Definition}. */
public final class MessageCatalog {

    /** One message of the catalog, known by its key. */
    public static final class Definition {

        private final String key;

        public Definition(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            // The key is the text form, so printing a definition shows its key.
            return key;
        }
    }

    private MessageCatalog() {
    }
}
