/*
 * Tests DirectoryIndexer on a temporary folder. scanDirectory must list each subfolder by its
 * slash-separated relative path and give one ContentHash per file, keyed by that path, holding the
 * file's hash and byte length. hashFile must depend only on the file's content, give lowercase
 * hex, and agree with hashFileWithBuffer.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryIndexerTest {

    @TempDir
    File root;

    /**
     * Creates any missing parent folders first, so a nested path can be written in one call.
     */
    private File write(String path, String text) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    @Test
    void scanDirectoryListsFoldersAndHashesEveryFile() throws IOException {
        write("top.txt", "hello");
        write("a/b/deep.txt", "deeper text");
        new File(root, "empty").mkdirs();
        Artifact artifact = DirectoryIndexer.scanDirectory(root);
        // The empty folder is listed, a is listed as well as a/b, and the root itself is not
        // listed.
        assertEquals(Set.of("a", "a/b", "empty"), new HashSet<>(artifact.getPaths()));
        // Only files get hashes; folders appear only in getPaths.
        assertEquals(Set.of("top.txt", "a/b/deep.txt"), artifact.getHashes().keySet());
        ContentHash deep = artifact.getHashes().get("a/b/deep.txt");
        assertEquals("a/b/deep.txt", deep.getKey());
        assertEquals(DirectoryIndexer.hashFile(new File(root, "a/b/deep.txt")), deep.getLabel());
        // "deeper text" is 11 ASCII characters, so it takes 11 bytes on disk.
        assertEquals(11, deep.getLength());
    }

    @Test
    void hashFileRulesAndRefusedFolders() throws IOException {
        String hash = DirectoryIndexer.hashFile(write("one", "same bytes"));
        assertEquals(hash, DirectoryIndexer.hashFile(write("two", "same bytes")));
        assertNotEquals(hash, DirectoryIndexer.hashFile(write("three", "other bytes")));
        assertTrue(hash.matches("([0-9a-f]{2})+"), hash);
        // A 3-byte buffer, smaller than the 10-byte file, must still give the same hash.
        assertEquals(hash, DirectoryIndexer.hashFileWithBuffer(new File(root, "one"), new byte[3]));
        // A missing path is refused.
        assertThrows(IllegalArgumentException.class, () -> DirectoryIndexer.scanDirectory(new File(root, "missing")));
        // So is a path to a regular file.
        assertThrows(IllegalArgumentException.class, () -> DirectoryIndexer.scanDirectory(new File(root, "one")));
    }
}
