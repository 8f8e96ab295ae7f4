/*
 * Immutable record of a name, an index artifact and three ResourceData rules for delete, update
 * and download, with getter aliases for each component.
 */
package app.text;

public record SyncRules(String name, Artifact index, ResourceData doNotDelete, ResourceData doNotUpdate, ResourceData doNotDownload) {
    /** Control-flow guard; construction only completes while it is zero. */
    public static int flag;

    public SyncRules(String name, Artifact index, ResourceData doNotDelete, ResourceData doNotUpdate, ResourceData doNotDownload) {
        this.name = name;
        this.index = index;
        this.doNotDelete = doNotDelete;
        this.doNotUpdate = doNotUpdate;
        // Spins while flag is nonzero, so doNotDownload is set only after flag reads zero; an
        // InternalError here is printed and turned into IllegalStateException.
        int state;
        do {
            try {
                state = SyncRules.flag;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
        } while (state != 0);
        this.doNotDownload = doNotDownload;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the doNotDownload component, the same value as the record accessor.
     */
    public ResourceData getDownloadRule() {
        return doNotDownload;
    }

    public Artifact getIndex() {
        return index;
    }

    public ResourceData getUpdateRule() {
        return doNotUpdate;
    }

    public ResourceData getDeleteRule() {
        return doNotDelete;
    }
}
