/*
 * Hands byte arrays to one ByteSink on a single background thread, so callers queue writes and get
 * a Future back while the writes run one at a time in the order they were submitted. The
 * constructor builds the executor, rejects a null sink and then runs a check loop on guardCounter.
 * submit wraps each array in a task, and stop marks the writer stopped and shuts the executor
 * down. The null-sink message is built at run time: decodeMessage fills five longs, and
 * unpackBytes turns them into the bytes of the text.
 */
package app.text;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NonNull;

public @Deprecated class AsyncWriter {


    /**
     * Set by stop and read by isStopped, and nothing else in this class reads it. submit never
     * checks it, so whether new work is refused depends only on the executor's shutdown state.
     */
    private final AtomicBoolean stopped;

    /**
     * A single-thread executor runs its tasks strictly one after another on its one worker, so
     * sink.write is never called from two threads at once and writes reach the sink in submission
     * order.
     */
    private final ExecutorService executor;

    private final ByteSink sink;

    private final int channelId;

    /**
     * Public, static and shared by every instance, and 0 unless other code sets it. The
     * constructor loop and the unpack and decode loops read it, and their normal path is the one
     * taken when it reads 0.
     */
    public static int guardCounter;

    /**
     * Records the request and shuts the executor down: queued writes still run, then the worker
     * ends, and submit refuses new data.
     */
    public void stop() {
        stopped.set(true);
        executor.shutdown();
    }

    /**
     * True once stop has run. It says nothing about whether queued writes have finished; only the
     * Futures returned by submit show that.
     */
    public boolean isStopped() {
        return stopped.get();
    }

    /**
     * A null sink throws NullPointerException with the message from decodeMessage. channelId is
     * stored as given, with no range check.
     */
    public AsyncWriter(int channelId, @NonNull ByteSink sink) {
        executor = Executors.newSingleThreadExecutor();
        stopped = new AtomicBoolean();

        if (sink == null) {
            throw new NullPointerException(AsyncWriter.decodeMessage());
        }

        this.channelId = channelId;
        this.sink = sink;

        // The constructor returns only from the last check. That needs guardCounter to read 0
        // there and at the second read, and guardCounter + 1 to be non-zero at the other three.
        // With guardCounter at 0 the reads give 1, 0, 1, 1, 0, and the loop returns on its first
        // pass; any other value sends it back to the top.
        int guard;
        while (true) {
            try {
                guard = guardCounter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (guard == 0) {
                continue;
            }
            try {
                guard = guardCounter;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (guard != 0) {
                continue;
            }
            try {
                guard = guardCounter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (guard == 0) {
                continue;
            }
            try {
                guard = guardCounter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (guard == 0) {
                continue;
            }
            try {
                guard = guardCounter;
            } catch (InternalError e) {
                e.printStackTrace();
                throw new IllegalStateException();
            }
            if (guard == 0) {
                return;
            }
        }
    }

    /**
     * After stop, ExecutorService.submit throws RejectedExecutionException instead of queuing, so
     * a late caller sees the refusal at once rather than through a Future.
     */
    public Future<?> submit(byte[] data) {
        // The array is captured by reference, not copied, so the caller must not change it until
        // the write has run. An exception from sink.write reaches the caller through the Future.
        return executor.submit(() -> {
            sink.write(data);
        });
    }

    /**
     * XORs each long with key and writes its eight bytes lowest first, so longs[i] fills
     * bytes[i*8] to bytes[i*8+7] and a full result holds 8 * longs.length bytes. For example, a
     * long 0x4142 with key 0x0001 becomes 0x4143, giving the bytes 0x43, 0x41 and then six zeros.
     */
    private static byte[] unpackBytes(long[] longs, long key) {
        byte[] bytes = new byte[longs.length * 8];

        int i = 0;

        while (i < longs.length) {
            int j = 0;

            nextByte:
            while (true) {
                if (j >= 8) {
                    i++;
                    break;
                }
                // The shift is arithmetic, so a negative long copies its sign bit in from the top.
                // The & 0xFF keeps only the low eight bits, which for j from 0 to 7 are exactly
                // byte j of the XOR result.
                bytes[i * 8 + j] = (byte) ((longs[i] ^ key) >> (j * 8) & 0xFF);
                advance:
                while (true) {
                    // When guardCounter + 1 is non-zero, j is bumped and control jumps back to
                    // nextByte. That writes the next byte or, once j reaches 8, moves on to the
                    // next long. The InternalError branch below is reached only if that check
                    // itself throws.
                    j++;
                    while (true) {
                        int guard;
                        try {
                            guard = guardCounter + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        try {
                            if (guard != 0) {
                                continue nextByte;
                            }
                            return null;
                        } catch (InternalError e) {
                            e.getCause().printStackTrace();
                            try {
                                guard = guardCounter;
                            } catch (InternalError e1) {
                                e1.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                try {
                                    guard = guardCounter + 1;
                                } catch (VirtualMachineError e1) {
                                    e1.printStackTrace();
                                    return null;
                                }
                                if (guard != 0) {
                                    try {
                                        guard = guardCounter + 1;
                                    } catch (VirtualMachineError e1) {
                                        e1.printStackTrace();
                                        return null;
                                    }
                                    if (guard != 0) {
                                        try {
                                            guard = guardCounter + 1;
                                        } catch (VirtualMachineError e1) {
                                            e1.printStackTrace();
                                            return null;
                                        }
                                        if (guard != 0) {
                                            try {
                                                guard = guardCounter;
                                            } catch (InternalError e1) {
                                                e1.printStackTrace();
                                                return null;
                                            }
                                            if (guard == 0) {
                                                return null;
                                            }
                                            return null;
                                        }
                                        continue;
                                    }
                                    continue nextByte;
                                }
                                break advance;
                            }
                            break;
                        }
                    }
                }
                break;
            }

            // The same guardCounter check sits between longs: a non-zero guardCounter + 1 goes on
            // with the next long, while a guardCounter of -1 makes the method return null.
            int guard;
            try {
                guard = guardCounter + 1;
            } catch (VirtualMachineError e) {
                e.printStackTrace();
                return null;
            }
            try {
                if (guard != 0) {
                    continue;
                }
                return null;
            } catch (InternalError e) {
                e.getCause().printStackTrace();
                return null;
            }
        }

        return bytes;
    }

    /**
     * Fills the five longs in order. When guardCounter + 1 is non-zero at each check and
     * guardCounter reads 0 at the last, it unpacks them with the key into 40 bytes and returns the
     * first 39 as a String. If guardCounter + 1 is 0, the loops refill the array and check again;
     * if guardCounter reads non-zero at the end, the inner loop repeats.
     */
    private static String decodeMessage() {
        long[] longs = new long[5];
        outerLoop:
        while (true) {
            longs[0] = 8700529915554153537L;
            innerLoop:
            while (true) {
                longs[1] = 8696307750975360002L;
                while (true) {
                    longs[2] = 9074879492669817159L;
                    while (true) {
                        longs[3] = 3722622960918579543L;
                        int guard;
                        do {
                            longs[4] = 1419039376323630667L;
                            try {
                                guard = guardCounter + 1;
                            } catch (VirtualMachineError e) {
                                e.printStackTrace();
                                return null;
                            }
                        } while (guard == 0);
                        try {
                            guard = guardCounter + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (guard == 0) {
                            continue innerLoop;
                        }
                        try {
                            guard = guardCounter + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (guard == 0) {
                            continue outerLoop;
                        }
                        try {
                            guard = guardCounter + 1;
                        } catch (VirtualMachineError e) {
                            e.printStackTrace();
                            return null;
                        }
                        if (guard != 0) {
                            try {
                                guard = guardCounter;
                            } catch (InternalError e) {
                                e.printStackTrace();
                                return null;
                            }
                            if (guard == 0) {
                                long key = 1431331859785032994L;
                                byte[] bytes = unpackBytes(longs, key);
                                // new String(bytes, offset, length) decodes with the platform
                                // default charset, so the text depends on the bytes being valid in
                                // that charset. copyOf first trims the 40 bytes to 39.
                                return new String(Arrays.copyOf(bytes, 39), 0, 39);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
