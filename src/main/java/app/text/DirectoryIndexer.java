/*
 * Walks a directory tree depth-first, records each subdirectory's relative path, and hashes the
 * contents of the files it finds in parallel, all collected into an Artifact. scanDirectory is the
 * entry point: it checks the folder and picks the exclusion set, then fills a file list. It hands
 * that list to hashFiles, whose workers on the shared fixed pool pull indices from one atomic
 * counter and call hashFileWithBuffer for each file. The exception messages, thread name, excluded
 * paths, marker directory name and digest algorithm name come from decode methods. Each of these
 * XORs long constants with a key through unpackBytes and truncates the bytes. Those decoders and
 * unpackBytes branch on the static sentinel, and with sentinel at zero each follows one fixed path
 * to its result.
 */
package app.text;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;

/**
 * Every member is static, and the shared state (the pool, the excluded-path set and sentinel) is
 * built when the class loads. The decoders and unpackBytes only read sentinel; nothing in this
 * class assigns it, so it keeps its default of zero unless outside code writes it.
 */
public final class DirectoryIndexer {

    /** Control-flow guard read by the string decoders; left at zero. */
    public static int sentinel;

    /** Thread count for parallel hashing (one per available processor, at least one). */
    private static final int threadCount = Math.max(1, 
        Runtime.getRuntime().availableProcessors());

    /** Shared thread pool for consistent parallel hashing. */
    private static final ExecutorService hashExecutor = Executors.newFixedThreadPool(threadCount, runnable -> {
        // The pool calls this factory whenever it creates a worker, so decodeText6 runs once per
        // new thread rather than once at class load, and its 19-character result names the thread.
        Thread thread = new Thread(runnable, decodeText6());
        // The pool is never shut down in this class, so daemon threads keep its idle workers from
        // holding the JVM open once the program's other threads have ended.
        thread.setDaemon(true);
        return thread;
    });

    /** Relative directory paths skipped during scanning when the marker directory is present. */
    private static final Set<String> excludedPaths = new HashSet<>(Arrays.asList(
        decodeText2(),
        decodeText9(),
        decodeText11(),
        decodeText5(),
        decodeText3(),
        decodeText8()
    ));

    /**
     * Builds the message thrown when hashFiles gets a null map. With sentinel zero the checks pass
     * straight through (flag 0, step 1, flag1 0, step1 1, step2 1) to the unpack. Six longs give
     * unpackBytes 48 bytes, and the copy keeps the first 41.
     */
    private static String decodeText1() {
        long[] longs = new long[6];
        while (true) {
            // All six slots are assigned before any branch reads sentinel, so the array is
            // complete whenever the unpack is reached.
            longs[0] = -5836670543129783105L;
            longs[1] = -6630533284239029837L;
            longs[2] = -5982518321029688924L;
            while (true) {
                longs[3] = -5191351827046443781L;
                while (true) {
                    longs[4] = -5844595582189036894L;
                    while (true) {
                        longs[5] = -4425141326238500166L;
                        int flag;
                        try {
                            flag = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        // Any nonzero sentinel leaves the innermost loop here, and control falls
                        // to the return of null just after it.
                        if (flag != 0) {
                            break;
                        }
                        int step;
                        try {
                            step = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (step == 0) {
                            continue;
                        }
                        int flag1;
                        try {
                            flag1 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag1 != 0) {
                            continue;
                        }
                        int step1;
                        try {
                            step1 = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (step1 != 0) {
                            int step2;
                            try {
                                step2 = DirectoryIndexer.sentinel + 1;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (step2 != 0) {
                                // new String with an offset and length decodes through the
                                // platform default charset, so the character count can differ from
                                // 41 if that charset is multi-byte.
                                byte[] bytes = Arrays.copyOf(unpackBytes(longs, -4425141326238500138L), 41);
                                return new String(bytes, 0, 41);
                            }
                            continue;
                        }
                        return null;
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Builds one of the six excludedPaths entries. With sentinel zero the path is: probe 1, second
     * long stored, flag 0, flag1 1. The two longs unpack to 16 bytes, of which the first 12 are
     * kept.
     */
    private static String decodeText2() {
        long[] longs = new long[2];
        while (true) {
            long[] dst = longs;
            while (true) {
                dst[0] = -3267667850363866081L;
                while (true) {
                    int probe;
                    try {
                        // dst only ever aliases longs, so the stores through dst fill the same
                        // array that unpackBytes later reads.
                        dst = longs;
                        probe = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        break;
                    }
                    // Only a sentinel of -1 makes probe zero; the break then ends the inner loop
                    // and the method returns null.
                    if (probe == 0) {
                        break;
                    }
                    int flag;
                    try {
                        dst[1] = -6806739954576265707L;
                        flag = DirectoryIndexer.sentinel;
                    }
                    catch (InternalError e) {
                        e.printStackTrace();
                        break;
                    }
                    if (flag != 0) {
                        continue;
                    }
                    int flag1;
                    try {
                        flag1 = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        break;
                    }
                    if (flag1 != 0) {
                        byte[] bytes = Arrays.copyOf(unpackBytes(longs, -6806739954284394626L), 12);
                        return new String(bytes, 0, 12);
                    }
                    continue;
                }
                return null;
            }
        }
    }

    /**
     * Expands each long into eight bytes, least significant byte first, after XOR with the single
     * key shared by every long. The output is 8 × longs.length bytes long. For example, longs
     * {0x0201L} with key 0 gives 0x01, 0x02 followed by six zero bytes. Callers then cut the array
     * down to their own length.
     */
    private static byte[] unpackBytes(long[] longs, long key) {
        byte[] bytes = new byte[longs.length * Long.BYTES];
        int longIndex = 0;

        outer:
        while (longIndex < longs.length) {
            int shift = 0;
            while (true) {
                if (shift >= Long.BYTES) {
                    longIndex++;
                    break;
                } else {
                    // The arithmetic >> carries the sign bit of a negative value down, but & 0xFF
                    // keeps only the low eight bits before the narrowing cast, so negative
                    // constants unpack correctly.
                    bytes[longIndex * Long.BYTES + shift] = (byte) ((longs[longIndex] ^ key) >> (shift * Byte.SIZE) & 0xFF);
                    shift++;
                    int probe3;
                    // With sentinel zero, probe3 is 1, so this loop exits at once and the next
                    // byte is written. A sentinel of -1 makes the method return null partway
                    // through the array.
                    while (true) {
                        try {
                            probe3 = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (probe3 != 0) {
                                break;
                            }
                            return null;
                        }
                        catch (InternalError e) {
                            e.getCause().printStackTrace();
                            int flag1;
                            try {
                                flag1 = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e2) {
                                e2.printStackTrace();
                                return null;
                            }
                            if (flag1 == 0) {
                                int step;
                                try {
                                    step = DirectoryIndexer.sentinel + 1;
                                }
                                catch (VirtualMachineError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (step != 0) {
                                    continue outer;
                                }
                                int step1;
                                try {
                                    step1 = DirectoryIndexer.sentinel + 1;
                                }
                                catch (VirtualMachineError e2) {
                                    e2.printStackTrace();
                                    return null;
                                }
                                if (step1 != 0) {
                                    int flag;
                                    try {
                                        flag = DirectoryIndexer.sentinel;
                                    }
                                    catch (InternalError e2) {
                                        e2.printStackTrace();
                                        return null;
                                    }
                                    if (flag == 0) {
                                        return null;
                                    }
                                    break;
                                }
                                return null;
                            }
                            continue;
                        }
                    }
                    continue;
                }
            }
            // After a long's eight bytes are written, a nonzero step2 lets the outer loop go on to
            // the next long. A sentinel of -1 returns null here instead.
            int step2;
            try {
                step2 = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e3) {
                e3.printStackTrace();
                return null;
            }
            try {
                if (step2 == 0) {
                    return null;
                }
            }
            catch (InternalError e3) {
                e3.getCause().printStackTrace();
                return null;
            }
        }

        // Reached only after every long has been expanded, so the array has no unwritten gaps.
        return bytes;
    }

    /**
     * Builds another excludedPaths entry: 16 unpacked bytes cut to 11. With sentinel zero the path
     * is: probe 1, second long stored, probe2 1, flag 0, probe3 1, probe4 1.
     */
    private static String decodeText3() {
        long[] longs = new long[2];
        while (true) {
            long[] dst = longs;
            while (true) {
                dst[0] = -6067589414198331492L;
                while (true) {
                    int probe;
                    try {
                        dst = longs;
                        probe = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        break;
                    }
                    // A sentinel of -1 takes this break, leaving the inner loop for the return of
                    // null below it.
                    if (probe == 0) {
                        break;
                    }
                    int probe2;
                    try {
                        dst[1] = -4343447004990889856L;
                        probe2 = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        break;
                    }
                    if (probe2 == 0) {
                        continue;
                    }
                    int flag;
                    try {
                        flag = DirectoryIndexer.sentinel;
                    }
                    catch (InternalError e) {
                        e.printStackTrace();
                        break;
                    }
                    if (flag != 0) {
                        continue;
                    }
                    int probe3;
                    try {
                        probe3 = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        break;
                    }
                    if (probe3 != 0) {
                        int probe4;
                        try {
                            probe4 = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (probe4 != 0) {
                            byte[] bytes = Arrays.copyOf(unpackBytes(longs, -4343447004991728401L), 11);
                            return new String(bytes, 0, 11);
                        }
                        return null;
                    }
                    return null;
                }
                return null;
            }
        }
    }

    /**
     * Builds the message thrown when hashFiles gets a null file list. Five longs give 40 bytes,
     * cut to 36. With sentinel zero the checks run flag 0, step 1, flag1 0, step1 1, flag2 0.
     */
    private static String decodeText4() {
        long[] longs = new long[5];
        while (true) {
            longs[0] = 7142882986430791087L;
            while (true) {
                longs[1] = 3471671832509053417L;
                while (true) {
                    longs[2] = 8945779599151823783L;
                    while (true) {
                        longs[3] = 3475326905613973225L;
                        while (true) {
                            longs[4] = 1173678395685560743L;
                            int flag;
                            try {
                                flag = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (flag != 0) {
                                continue;
                            }
                            int step;
                            try {
                                step = DirectoryIndexer.sentinel + 1;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (step == 0) {
                                break;
                            }
                            int flag1;
                            try {
                                flag1 = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (flag1 != 0) {
                                continue;
                            }
                            int step1;
                            try {
                                step1 = DirectoryIndexer.sentinel + 1;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (step1 != 0) {
                                int flag2;
                                try {
                                    flag2 = DirectoryIndexer.sentinel;
                                }
                                catch (InternalError e) {
                                    e.printStackTrace();
                                    break;
                                }
                                if (flag2 == 0) {
                                    // The key differs from the one used by every other decoder, so
                                    // the constants here only unpack correctly with this key.
                                    byte[] bytes = Arrays.copyOf(unpackBytes(longs, 1173678394941838537L), 36);
                                    return new String(bytes, 0, 36);
                                }
                                continue;
                            }
                            return null;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a four-character excludedPaths entry from one long. At sentinel zero step is 1, so
     * the do-while stores the constant once and exits.
     */
    private static String decodeText5() {
        long[] longs = new long[1];
        int step;
        do {
            longs[0] = -3258301897099447330L;
            try {
                step = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (step == 0);
        byte[] bytes = unpackBytes(longs, -3258301895713710926L);
        int probe;
        do {
            // Each pass re-copies from the current array. With sentinel zero there is one pass,
            // which cuts the 8 unpacked bytes to 4.
            bytes = Arrays.copyOf(bytes, 4);
            try {
                probe = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (probe == 0);
        return new String(bytes, 0, 4);
    }

    /**
     * Builds the worker thread name used by the pool's thread factory. Three longs give 24 bytes,
     * cut to 19. With sentinel zero: second long stored, flag 0, step 1, third long stored, flag1
     * 0, probe 1, flag2 0.
     */
    private static String decodeText6() {
        long[] longs = new long[3];
        while (true) {
            long[] dst = longs;
            while (true) {
                dst[0] = -448479145214385684L;
                while (true) {
                    // Reassigning dst to longs again changes nothing; the stores still land in the
                    // array that is unpacked.
                    dst = longs;
                    while (true) {
                        int flag;
                        try {
                            dst[1] = -4427425616813854528L;
                            flag = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        // A nonzero sentinel breaks out of the innermost loop here, leading to the
                        // return of null after it.
                        if (flag != 0) {
                            break;
                        }
                        int step;
                        try {
                            step = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (step == 0) {
                            continue;
                        }
                        dst[2] = -5699643997071772213L;
                        int flag1;
                        try {
                            flag1 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag1 != 0) {
                            break;
                        }
                        int probe;
                        try {
                            probe = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (probe == 0) {
                            continue;
                        }
                        int flag2;
                        try {
                            flag2 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag2 == 0) {
                            byte[] bytes = Arrays.copyOf(unpackBytes(longs, -5699643997073632082L), 19);
                            return new String(bytes, 0, 19);
                        }
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Builds the message thrown when scanDirectory gets a null folder. Five longs give 40 bytes,
     * cut to 38. With sentinel zero: step 1, flag 0, flag1 0, probe 1, flag2 0.
     */
    private static String decodeText7() {
        long[] longs = new long[5];
        while (true) {
            longs[0] = 823301857881840554L;
            while (true) {
                longs[1] = 5653688276317915057L;
                while (true) {
                    longs[2] = 6805133132551296188L;
                    while (true) {
                        longs[3] = 4773509513090717876L;
                        while (true) {
                            longs[4] = 3107186348561667243L;
                            int step;
                            try {
                                step = DirectoryIndexer.sentinel + 1;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (step == 0) {
                                continue;
                            }
                            int flag;
                            try {
                                flag = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                break;
                            }
                            // For a nonzero sentinel other than -1 this break ends the innermost
                            // loop, and the method returns null.
                            if (flag != 0) {
                                break;
                            }
                            int flag1;
                            try {
                                flag1 = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (flag1 != 0) {
                                continue;
                            }
                            int probe;
                            try {
                                probe = DirectoryIndexer.sentinel + 1;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (probe == 0) {
                                continue;
                            }
                            int flag2;
                            try {
                                flag2 = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                break;
                            }
                            if (flag2 == 0) {
                                byte[] bytes = Arrays.copyOf(unpackBytes(longs, 3107094417146131672L), 38);
                                return new String(bytes, 0, 38);
                            }
                            continue;
                        }
                        return null;
                    }
                }
            }
        }
    }

    /**
     * Produces the name passed to MessageDigest.getInstance, so it must name an algorithm the
     * runtime's security providers offer. One long unpacks to 8 bytes, of which 5 are kept.
     * hashFileWithBuffer calls this for every file, so the decode is repeated per hash.
     */
    private static String decodeAlgorithmName() {
        long[] longs = new long[1];
        int step;
        do {
            longs[0] = -7091340361118275540L;
            try {
                step = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (step == 0);
        byte[] bytes = unpackBytes(longs, -7091340158764130177L);
        int probe;
        do {
            bytes = Arrays.copyOf(bytes, 5);
            try {
                probe = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (probe == 0);
        return new String(bytes, 0, 5);
    }

    /**
     * Parallel hash for many files using reusable thread pool.
     * Results are streamed into the provided hash map under the map lock.
     *
     * @param root     root directory (used to relativize paths)
     * @param files    list of relative paths
     * @param hashes   output map to update with hashes (synchronized)
     */
    private static void hashFiles(@NonNull Path root, @NonNull List<String> files, 
            @NonNull Map<String, ContentHash> hashes) {
        // Each null argument throws NullPointerException with its own decoded message:
        // decodeText12 for root, decodeText4 for files and decodeText1 for hashes.
        if (root == null) {
            throw new NullPointerException(decodeText12());
        }
        if (files == null) {
            throw new NullPointerException(decodeText4());
        }
        if (hashes == null) {
            throw new NullPointerException(decodeText1());
        }
        // One counter is shared by all tasks. getAndIncrement hands every index out exactly once,
        // so each file is hashed by one worker, and a fast worker simply takes more files.
        AtomicInteger fileCounter = new AtomicInteger(0);
        List<Future<?>> futures = new ArrayList<>();

        // Submits as many tasks as the pool has threads. Tasks from scans running at the same time
        // share this pool and queue behind each other.
        for (int i = 0; i < threadCount; i++) {
            futures.add(hashExecutor.submit(() -> {
                // Each task allocates one buffer and reuses it for all the files it takes.
                // hashFileWithBuffer overwrites it on every read.
                byte[] buffer = new byte[8192];
                
                while (true) {
                    int idx = fileCounter.getAndIncrement();
                    // Once the counter passes the last index the task ends. Example: 3 files and 4
                    // tasks hand out 0, 1 and 2 for hashing, and the next four draws (3 to 6) each
                    // end a task.
                    if (idx >= files.size()) {
                        return null;
                    }

                    // List entries are relative, so they are resolved against root before being
                    // opened.
                    File file = root.resolve(files.get(idx)).toFile();
                    // Clearing the slot drops the list's reference to the path once it is read.
                    // This needs files to support set, and when hashFiles returns every slot is
                    // null.
                    files.set(idx, null);
                    
                    // root.relativize(root.resolve(x)) gives back x. Replacing backslashes makes
                    // the map keys use forward slashes on every platform, so "sub\a.txt" becomes
                    // "sub/a.txt".
                    String relativePath = root.relativize(file.toPath()).toString().replace('\\', '/');
                    // Java evaluates arguments left to right, so the content is hashed before
                    // file.length() is read.
                    ContentHash contentHash = new ContentHash(relativePath, hashFileWithBuffer(file, buffer), file.length());

                    // Puts are serialized by locking the map object itself. As with any Map put, a
                    // second entry under the same relative path replaces the first.
                    synchronized (hashes) {
                        hashes.put(relativePath, contentHash);
                    }
                }
            }));
        }

        // Waits on the tasks in submission order. The first failed task makes get throw an
        // ExecutionException, which is wrapped in a RuntimeException and stops the waiting; tasks
        // not yet awaited may still be running. An IOException from one file thus arrives as a
        // RuntimeException around an ExecutionException.
        for (Future<?> future : futures) {
            try {
                future.get();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Hashes a single file with a freshly allocated buffer.
     *
     * @param file the file to hash
     * @return hex-encoded hash
     */
    public static String hashFile(@NonNull File file) throws IOException {
        // Uses the same decoded null-file message as hashFileWithBuffer. A fresh 8192-byte buffer
        // per call means separate calls never share a buffer.
        if (file == null) {
            throw new NullPointerException(decodeText10());
        }
        return hashFileWithBuffer(file, new byte[8192]);
    }

    /**
     * Public entry point to compute an Artifact for the given directory.
     * - Validates the input directory.
     * - Performs a DFS traversal to collect file and directory paths (relative).
     * - Skips the excluded directory paths when the marker directory is present.
     *
     * @param folder directory to scan (must exist and be a directory)
     * @return Artifact containing hashed snapshot and metadata
     * @throws IllegalArgumentException if folder is invalid/not a directory
     */
    public static Artifact scanDirectory(@NonNull File folder) {
        if (folder == null) {
            // The decoded message comes from decodeText7.
            throw new NullPointerException(decodeText7());
        }
        // A path that exists but is a regular file fails here too. The message is joinParts'
        // prefix followed by String.valueOf(folder).
        if (!folder.exists() || !folder.isDirectory()) {
            throw new IllegalArgumentException(joinParts(String.valueOf(folder)));
        }

        Set<String> excluded;
        // Exclusion applies only when the folder has a child directory with the decoded marker
        // name; a plain file of that name does not count. Without it the empty set is used, so no
        // subdirectory is skipped.
        if (new File(folder, decodeMarkerName()).isDirectory()) {
            excluded = DirectoryIndexer.excludedPaths;
        } else {
            excluded = Collections.emptySet();
        }

        Path rootPath = folder.toPath();
        final Artifact result = new Artifact();
        final ArrayList<String> fileList = new ArrayList<>();
        Stack<File> folders = new Stack<>();
        folders.push(folder);

        // add each directory to a stack and iterate through them
        while (!folders.isEmpty()) {
            // Stack pops the most recently pushed entry, which gives depth-first order. The
            // subdirectories of one directory are visited in the reverse of the order listFiles
            // returned them.
            File current = folders.pop();

            // add the file path of the directory being added (except the top level)
            if (current != folder) {
                // Slashes are normalized so the path can match the excludedPaths entries; for
                // example, root/a/b becomes "a/b".
                String relative = rootPath.relativize(current.toPath()).toString().replace('\\', '/');
                
                // Check exclusion
                boolean shouldExclude = false;
                if (!excluded.isEmpty()) {
                    shouldExclude = excluded.contains(relative);
                }
                // The skip happens before the directory is listed, so none of an excluded
                // directory's files or subdirectories are visited or hashed. Matching is on the
                // whole relative path: "a/b" excludes root/a/b but not root/c/a/b.
                if (shouldExclude) {
                    continue;
                }
                
                // The root is left out by reference comparison, which works because the same File
                // object was pushed at the start and every other entry comes from listFiles.
                result.getPaths().add(relative);
            }

            // listFiles returns null when the directory cannot be read. Treating that as empty
            // means such a directory is still recorded, with nothing under it.
            for (File entry : Optional.ofNullable(current.listFiles()).orElse(new File[0])) {
                // File.isDirectory follows symbolic links, so a link to a directory is walked like
                // a real directory.
                if (entry.isDirectory()) {
                    // add if this folder is a directory
                    folders.push(entry);
                } else {
                    // add the file to the file list
                    fileList.add(rootPath.relativize(entry.toPath()).toString());
                }
            }
        }

        // The cast on the next line assumes getPaths returns an ArrayList at runtime; any other
        // list type would raise ClassCastException.
        fileList.trimToSize();
        ((ArrayList<?>) result.getPaths()).trimToSize();
        // Hashing starts only after the walk has finished and fills result's hash map in place.
        // scanDirectory returns once all tasks are done, or throws on the first failure hashFiles
        // sees.
        hashFiles(rootPath, fileList, result.getHashes());

        return result;
    }

    /**
     * Overloaded hashFile that uses an external buffer for performance.
     * Used in hashFiles to reuse one buffer per worker thread.
     *
     * @param file   the file to hash
     * @param buffer reusable byte buffer
     * @return hex-encoded hash
     */
    public static String hashFileWithBuffer(@NonNull File file, byte @NonNull [] buffer) throws IOException {
        // The null file and null buffer checks throw with the messages from decodeText10 and
        // decodeText13 respectively.
        if (file == null) {
            throw new NullPointerException(decodeText10());
        }
        if (buffer == null) {
            throw new NullPointerException(decodeText13());
        }
        MessageDigest digest;
        try {
            // A new MessageDigest per call keeps update state from being shared between files or
            // between parallel workers. A missing algorithm surfaces as a RuntimeException
            // wrapping NoSuchAlgorithmException.
            digest = MessageDigest.getInstance(decodeAlgorithmName());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }

        try (InputStream stream = Files.newInputStream(file.toPath())) {
            int readCount;
            // read may fill only part of the buffer, so only readCount bytes go to the digest. For
            // an empty file the loop never runs and the result is the digest of empty input.
            while ((readCount = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, readCount);
            }
        }

        // digest() completes the hash. The raw bytes are passed to HexEncoder.encode to form the
        // returned string.
        return HexEncoder.encode(digest.digest());
    }

    /**
     * Builds another excludedPaths entry: 16 bytes cut to 13. With sentinel zero: probe 1, second
     * long stored, flag 0, flag5 1, step5 1. Unlike most decoders here, a caught error returns
     * null directly instead of breaking out of the loop.
     */
    private static String decodeText11() {
        long[] longs = new long[2];
        while (true) {
            long[] dst = longs;
            while (true) {
                dst[0] = 5508556640825817592L;
                while (true) {
                    int probe;
                    try {
                        dst = longs;
                        probe = DirectoryIndexer.sentinel + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    // A sentinel of -1 makes probe zero, and the break leads to the return of null
                    // after the loop.
                    if (probe == 0) {
                        break;
                    }
                    int flag;
                    try {
                        dst[1] = 2954499959763346667L;
                        flag = DirectoryIndexer.sentinel;
                    } catch (InternalError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (flag != 0) {
                        continue;
                    }
                    int flag5;
                    try {
                        flag5 = DirectoryIndexer.sentinel + 1;
                    } catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (flag5 != 0) {
                        int step5;
                        try {
                            step5 = DirectoryIndexer.sentinel + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (step5 != 0) {
                            byte[] bytes = Arrays.copyOf(unpackBytes(longs, 2954500427584621467L), 13);
                            return new String(bytes, 0, 13);
                        }
                        continue;
                    }
                    continue;
                }
                return null;
            }
        }
    }

    /**
     * Builds the message thrown when hashFiles gets a null root. It has no sentinel branches of
     * its own, so only unpackBytes reads sentinel. Five longs give 40 bytes, cut to 39.
     */
    private static String decodeText12() {
        long[] longs = {
            6814546477295675220L,
            6743051752880546054L,
            6398259190637669443L,
            1626421620763141203L,
            3930002895068871503L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(longs, 3955920494342326310L), 39);
        return new String(bytes, 0, 39);
    }

    /**
     * Builds the message thrown for a null buffer in hashFileWithBuffer. Five longs give 40 bytes,
     * cut to 34, again with sentinel read only inside unpackBytes.
     */
    private static String decodeText13() {
        long[] longs = {
            -3587991708959546872L,
            -3712453174923729653L,
            -4524715156828898812L,
            -2991877144555199713L,
            -6695559732531463418L
        };
        byte[] bytes = Arrays.copyOf(unpackBytes(longs, -6695559732531488918L), 34);
        return new String(bytes, 0, 34);
    }

    /**
     * Builds the last excludedPaths entry: 24 bytes cut to 21. With sentinel zero: second long
     * stored, flag 0, flag1 0, third long stored, step 1, flag2 0, probe 1.
     */
    private static String decodeText8() {
        long[] longs = new long[3];
        while (true) {
            long[] dst = longs;
            while (true) {
                dst[0] = -8920915684820658542L;
                while (true) {
                    dst = longs;
                    while (true) {
                        int flag;
                        try {
                            dst[1] = -2631620177974738812L;
                            flag = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        // A nonzero sentinel breaks out of the innermost loop here, and the method
                        // returns null.
                        if (flag != 0) {
                            break;
                        }
                        int flag1;
                        try {
                            flag1 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag1 != 0) {
                            continue;
                        }
                        dst[2] = -711577103390420335L;
                        int step;
                        try {
                            step = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (step == 0) {
                            continue;
                        }
                        int flag2;
                        try {
                            flag2 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag2 != 0) {
                            continue;
                        }
                        int probe;
                        try {
                            probe = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (probe != 0) {
                            byte[] bytes = Arrays.copyOf(unpackBytes(longs, -711577440958303263L), 21);
                            return new String(bytes, 0, 21);
                        }
                        continue;
                    }
                    return null;
                }
            }
        }
    }

    /**
     * Builds a five-character excludedPaths entry from one long. Its second do-while tests
     * sentinel itself for nonzero, while decodeText5 tests sentinel + 1 for zero; at sentinel zero
     * both run exactly once.
     */
    private static String decodeText9() {
        long[] longs = new long[1];
        int probe;
        do {
            longs[0] = 2784917649432724798L;
            try {
                probe = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (probe == 0);
        byte[] bytes = unpackBytes(longs, 2784917533067846749L);
        int step;
        do {
            bytes = Arrays.copyOf(bytes, 5);
            try {
                step = DirectoryIndexer.sentinel;
            }
            catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
        } while (step != 0);
        return new String(bytes, 0, 5);
    }

    /**
     * With sentinel zero each loop runs once, and the result is decodeInvalidFolderPrefix's text
     * followed by the given string. folderPath receives the folder's String.valueOf form. For a folder
     * "/tmp/x" the result is the 18 decoded characters followed by "/tmp/x".
     */
    private static String joinParts(final String folderPath) {
        // part holds the decoded prefix first and is then reused for folderPath. A caught
        // VirtualMachineError returns null, which scanDirectory would pass on as the exception
        // message.
        String part;
        StringBuilder sb = new StringBuilder();

        while (true) {
            part = decodeInvalidFolderPrefix();
            sb = sb.append(part);
            int probe;
            do {
                do {
                    try {
                        part = folderPath;
                        probe = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                    if (probe == 0) {
                        probe = DirectoryIndexer.sentinel + 1;
                        break;
                    }
                    // folderPath is appended only after the probe check, so with sentinel zero it
                    // is added exactly once, straight after the prefix.
                    sb = sb.append(part);
                    try {
                        probe = DirectoryIndexer.sentinel + 1;
                    }
                    catch (VirtualMachineError e) {
                        e.printStackTrace();
                        return null;
                    }
                } while (probe == 0);
                try {
                    probe = DirectoryIndexer.sentinel + 1;
                }
                catch (VirtualMachineError e) {
                    e.printStackTrace();
                    return null;
                }
            } while (probe == 0);
            int flag;
            try {
                flag = DirectoryIndexer.sentinel;
            }
            catch (InternalError e) {
                e.printStackTrace();
                return null;
            }
            // A zero flag ends the outer loop after its first pass, so the prefix is appended just
            // once.
            if (flag == 0) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Builds the 18-character prefix that joinParts places before the folder path. Three longs
     * give 24 bytes. With sentinel zero: second long stored, probe 1, flag 0, third long stored,
     * flag1 0, flag2 0, flag3 0.
     */
    private static String decodeInvalidFolderPrefix() {
        long[] longs = new long[3];
        while (true) {
            long[] dst = longs;
            while (true) {
                dst[0] = -1911663084875159319L;
                while (true) {
                    dst = longs;
                    while (true) {
                        int probe;
                        try {
                            dst[1] = -5227705539163721788L;
                            probe = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            break;
                        }
                        // A sentinel of -1 takes this break, and the method returns null after the
                        // loop.
                        if (probe == 0) {
                            break;
                        }
                        int flag;
                        try {
                            flag = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag != 0) {
                            continue;
                        }
                        dst[2] = -4243514682494703911L;
                        int flag1;
                        try {
                            flag1 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag1 != 0) {
                            break;
                        }
                        int flag2;
                        try {
                            flag2 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag2 != 0) {
                            continue;
                        }
                        int flag3;
                        try {
                            flag3 = DirectoryIndexer.sentinel;
                        }
                        catch (InternalError e) {
                            e.printStackTrace();
                            break;
                        }
                        if (flag3 == 0) {
                            byte[] bytes = Arrays.copyOf(unpackBytes(longs, -4243514682494712160L), 18);
                            return new String(bytes, 0, 18);
                        }
                    }
                    return null;
                }
            }
        }
    }


    /**
     * Produces the child directory name that scanDirectory checks to decide on exclusion, decoded
     * again on every scan. Unlike the other decoders there is no truncation: all eight unpacked
     * bytes go to the String constructor.
     */
    private static String decodeMarkerName() {
        long[] longs = new long[1];
        int step;
        do {
            longs[0] = 96920104853482847L;
            try {
                step = DirectoryIndexer.sentinel + 1;
            }
            catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
        } while (step == 0);
        byte[] bytes = unpackBytes(longs, 8229830494025467945L);
        return new String(bytes);
    }

    /**
     * Builds the null-file message shared by hashFile and hashFileWithBuffer. Five longs give 40
     * bytes, cut to 35. The outer and mid labels let a branch restart from storing the first or
     * the second constant.
     */
    private static String decodeText10() {
        long[] longs = new long[5];

        outer:
        while (true) {
            longs[0] = 5407070503945790129L;
            mid:
            while (true) {
                longs[1] = 385841430979963578L;
                while (true) {
                    longs[2] = 5410723850460554680L;
                    while (true) {
                        longs[3] = 385866669164494517L;
                        int step;
                        // At sentinel zero this do-while stores the fifth constant once. probe,
                        // probe2 and probe3 are then all 1 and flag is 0, which reaches the
                        // unpack.
                        do {
                            longs[4] = 7744692560751126434L;
                            try {
                                step = DirectoryIndexer.sentinel + 1;
                            }
                            catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                        } while (step == 0);
                        int probe;
                        try {
                            probe = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (probe == 0) {
                            break;
                        }
                        int probe2;
                        try {
                            probe2 = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        // continue outer restarts from storing longs[0], so every slot is written
                        // again before the next unpack attempt.
                        if (probe2 == 0) {
                            continue outer;
                        }
                        int probe3;
                        try {
                            probe3 = DirectoryIndexer.sentinel + 1;
                        }
                        catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (probe3 != 0) {
                            int flag;
                            try {
                                flag = DirectoryIndexer.sentinel;
                            }
                            catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (flag == 0) {
                                byte[] bytes = Arrays.copyOf(unpackBytes(longs, 7744692560752413655L), 35);
                                return new String(bytes, 0, 35);
                            }
                            continue mid;
                        }
                    }
                    return null;
                }
            }
        }
    }
}
