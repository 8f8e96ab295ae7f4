/*
 * Copies the regular-file entries of a zip archive into a destination folder, skipping any entry
 * that isExcluded rejects or whose canonical path leaves that folder. The null-check messages are
 * rebuilt on each call by helpers that run a table of longs and a key through unpackBytes.
 */
package app.text;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import lombok.NonNull;

/**
 * Extractor for zip-archives.
 */
public final class ZipExtractor {

  /**
   * Extracts the given zip-archive to the specified destination folder.
   *
   * @param destination where to extract the archive.
   * @param archive the archive file to extract.
   * @param includes entry names, or name prefixes, of entries that are skipped.
   * @param excludes patterns checked with {@link GlobMatcher}; matching entries are skipped.
   */
  public static void extractZip(
      @NonNull final File destination,
      @NonNull final File archive,
      @NonNull final List<String> includes,
      @NonNull final List<String> excludes
  ) throws IOException {
    // A null argument throws NullPointerException before the archive is opened; the checks run in
    // parameter order, so only the first null is reported.
    if (destination == null) {
      throw new NullPointerException(nullFileMessage());
    }
    if (archive == null) {
      throw new NullPointerException(nullArchiveMessage());
    }
    if (includes == null) {
      throw new NullPointerException(nullIncludeMessage());
    }
    if (excludes == null) {
      throw new NullPointerException(nullExcludeMessage());
    }
    // try-with-resources closes the ZipFile after the loop, even when copying an entry throws; a
    // file that cannot be read as a zip fails here with an IOException.
    try (final var zipFile = new ZipFile(archive)) {
      for (final var entry : Collections.list(zipFile.entries())) {
        // Directory entries write nothing, so an empty directory stored in the archive produces no
        // folder here.
        if (entry.isDirectory()) {
          continue;
        }

        final var name = entry.getName();
        if (isExcluded(includes, excludes, name)) {
          continue;
        }

        // Example: with destination /out, the name ../etc/x resolves canonically to /etc/x, which
        // lacks the /out/ prefix and is skipped.
        final var entryFile = new File(destination, name);
        // Skip entries that would resolve outside the destination folder.
        if (!entryFile.getCanonicalPath().startsWith(destination.getCanonicalPath() + File.separator)) {
          continue;
        }
        FileUtils.ensureDirectory(entryFile.getParentFile());

        // FileOutputStream replaces any file already at that path; both streams close in reverse
        // order even if the copy fails midway, which can leave a partial file.
        try (
            final var input = zipFile.getInputStream(entry);
            final var output = new FileOutputStream(entryFile)
        ) {
          StreamUtils.copy(input, output);
        }
      }
    }
  }

  private static String nullFileMessage() {
    byte[] array;
    long[] tmp;
    tmp = new long[5];
    tmp[0] = -356081584298834356L;
    tmp[1] = -2293483490864003254L;
    tmp[2] = -4673352519721074093L;
    tmp[3] = -1855509527033458090L;
    tmp[4] = -133154548309144040L;
    array = unpackBytes(tmp, -7905359089243445448L);
    return new String(array);
  }

  private static String nullIncludeMessage() {
    byte[] array;
    long[] tmp;
    tmp = new long[5];
    tmp[0] = -483549200401714065L;
    tmp[1] = -4880775527349960861L;
    tmp[2] = -6034436973254611858L;
    tmp[3] = -5760378181213052826L;
    tmp[4] = -2796983267806614407L;
    array = Arrays.copyOf(unpackBytes(tmp, -2796890515654390774L), 38);
    return new String(array, 0, 38);
  }

  /**
   * Each long is XORed with the key and split into 8 bytes, lowest byte first, so the result is
   * always 8 times the array length; callers that need fewer bytes shorten it with Arrays.copyOf.
   */
  private static byte[] unpackBytes(long[] array, long key) {
    byte[] result = new byte[array.length * 8];
    int i = 0;
    while (i < array.length) {
      int j = 0;
      while (j < 8) {
        // The 0xFF mask keeps a single byte, so the sign bits that >> shifts in never matter; e.g.
        // an XORed value of 0x0102 yields the bytes 0x02, 0x01, then six zeros.
        result[i * 8 + j] = (byte) ((array[i] ^ key) >> j * 8 & 0xFF);
        j++;
      }
      i++;
    }
    return result;
  }

  private static String nullArchiveMessage() {
    byte[] array;
    long[] tmp;
    tmp = new long[5];
    tmp[0] = 5042224326076007248L;
    tmp[1] = 69676358452123971L;
    tmp[2] = 1221272955804600910L;
    tmp[3] = 917762714028738118L;
    tmp[4] = 7321890141801695833L;
    array = Arrays.copyOf(unpackBytes(tmp, 7321999936556919338L), 38);
    return new String(array, 0, 38);
  }

  private static String nullEntryMessage() {
    byte[] array;
    long[] tmp;
    tmp = new long[5];
    tmp[0] = -1385628546788711480L;
    tmp[1] = -6731105282411486261L;
    tmp[2] = -1379711752475464503L;
    tmp[3] = -6731095402996713532L;
    tmp[4] = -3695719105299108141L;
    array = Arrays.copyOf(unpackBytes(tmp, -3695719105292549466L), 35);
    return new String(array, 0, 35);
  }

  private static String prefixMarker() {
    byte[] array;
    long[] tmp;
    tmp = new long[1];
    tmp[0] = 4120997216642420688L;
    array = unpackBytes(tmp, 4120997216642420735L);
    array = Arrays.copyOf(array, 1);
    return new String(array, 0, 1);
  }

  private static boolean isExcluded(
      @NonNull final List<String> includes,
      @NonNull final List<String> excludes,
      @NonNull final String name
  ) {
    if (includes == null) {
      throw new NullPointerException(nullIncludeMessage());
    }
    if (excludes == null) {
      throw new NullPointerException(nullExcludeMessage());
    }
    if (name == null) {
      throw new NullPointerException(nullEntryMessage());
    }
    // Because && binds tighter than ||, an include matches either by exact equality or, when it
    // ends with the prefixMarker string, as a prefix of the name; e.g. the include docs/readme
    // matches only that exact name.
    for (final var include : includes) {
      if (include.endsWith(prefixMarker())
          && name.startsWith(include)
          || name.equals(include)) {
        return true;
      }
    }

    // Reached only when no include matched; with both lists empty, every name passes and the
    // method returns false.
    for (final var exclude : excludes) {
      if (GlobMatcher.matches(exclude, name)) {
        return true;
      }
    }

    return false;
  }

  private static String nullExcludeMessage() {
    byte[] array;
    long[] tmp;
    tmp = new long[6];
    tmp[0] = -5384664928925878013L;
    tmp[1] = -7979035131042501361L;
    tmp[2] = -8551536489412007866L;
    tmp[3] = -8354782191588383485L;
    tmp[4] = -4443712725363626733L;
    tmp[5] = -2140094076259831281L;
    array = Arrays.copyOf(unpackBytes(tmp, -2152518638954020506L), 47);
    return new String(array, 0, 47);
  }
}
