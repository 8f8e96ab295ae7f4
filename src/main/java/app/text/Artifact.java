package app.text;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A scanned folder: its sub-folder paths and a ContentHash per file, keyed by relative path.
 */
public final class Artifact {

    private final ArrayList<String> paths = new ArrayList<>();
    private final Map<String, ContentHash> hashes = new HashMap<>();

    /**
     * Both getters return the live collections, so callers fill the artifact through them.
     */
    public List<String> getPaths() {
        return paths;
    }

    public Map<String, ContentHash> getHashes() {
        return hashes;
    }
}
