/*
 * Builds small zip archives in a JUnit temporary folder and extracts them with
 * ZipExtractor.extractZip, checking that missing destination folders are created and that some
 * entries are left out: names listed exactly, names starting with a marked prefix, names matching
 * an exclude glob, an empty directory entry, and entries that climb out of the destination.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipExtractorTest {

    @TempDir
    File tmp;

    /**
     * Directory names ending in / get no data; every other entry holds "data of " plus its name,
     * so the extracted content can be checked.
     */
    private File zip(String... names) throws IOException {
        File archive = new File(tmp, "test.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(("data of " + name).getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        return archive;
    }

    private static String read(File file) throws IOException {
        return Files.readString(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    void extractsEntriesIntoNewFolders() throws IOException {
        // Neither out nor out/nested exists yet, so extraction has to create both.
        File dest = new File(tmp, "out/nested");
        ZipExtractor.extractZip(dest, zip("top.txt", "sub/deep/file.bin"), List.of(), List.of());
        assertEquals("data of top.txt", read(new File(dest, "top.txt")));
        assertEquals("data of sub/deep/file.bin", read(new File(dest, "sub/deep/file.bin")));
    }

    @Test
    void skipsIncludeListEntriesExcludeGlobsAndEscapingEntries() throws Exception {
        Method marker = ZipExtractor.class.getDeclaredMethod("prefixMarker");
        marker.setAccessible(true);
        String prefix = "skipped" + marker.invoke(null);
        File dest = new File(tmp, "out");
        File archive = zip("kept.txt", "exact.txt", "exact.txt.bak", prefix + "inner.txt",
                "notes.log", "emptydir/", "../escaped.txt", "sub/../../escaped2.txt");
        // exact.txt is skipped while exact.txt.bak is kept, so a plain listed name must match
        // exactly; the marked name skips the entry that begins with it.
        ZipExtractor.extractZip(dest, archive, List.of("exact.txt", prefix), List.of("*.log"));
        assertTrue(new File(dest, "kept.txt").isFile());
        assertTrue(new File(dest, "exact.txt.bak").isFile());
        assertFalse(new File(dest, "exact.txt").exists());
        assertFalse(new File(dest, prefix + "inner.txt").exists());
        assertFalse(new File(dest, "notes.log").exists());
        assertFalse(new File(dest, "emptydir").exists());
        // Entries using .. to climb above the destination, directly or after a subfolder, are not
        // written into tmp.
        assertFalse(new File(tmp, "escaped.txt").exists());
        assertFalse(new File(tmp, "escaped2.txt").exists());
    }
}
