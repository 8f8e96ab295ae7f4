package app.text;

import java.io.File;
import java.io.IOException;

/**
 * File system helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Makes the folder and its parents; IOException if it is not a folder afterwards. */
    public static void ensureDirectory(File dir) throws IOException {
        // mkdirs returns false for an existing folder too, so isDirectory decides whether that is
        // an error.
        if (!dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("Cannot create directory " + dir);
        }
    }
}
