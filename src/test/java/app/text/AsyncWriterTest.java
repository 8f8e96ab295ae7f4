/*
 * Tests AsyncWriter, which passes submitted byte arrays to a sink callback on a worker thread.
 * Arrays must arrive as the same instances and in submission order, and stop must let queued
 * writes finish before the worker ends. Latches wait for the sink calls because those calls run on
 * the other thread.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;

class AsyncWriterTest {

    @Test
    void handsEachArrayToTheSinkInSubmissionOrder() throws InterruptedException {
        List<byte[]> received = Collections.synchronizedList(new ArrayList<>());
        // Counts down once per sink call, so the await below fails the test if all 50 do not
        // arrive within ten seconds.
        CountDownLatch done = new CountDownLatch(50);
        AsyncWriter writer = new AsyncWriter(1, data -> {
            received.add(data);
            done.countDown();
        });
        List<byte[]> sent = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            byte[] data = {(byte) i};
            sent.add(data);
            writer.submit(data);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(50, received.size());
        for (int i = 0; i < 50; i++) {
            // The same array instance must arrive, not a copy, at the same position it was sent
            // in.
            assertSame(sent.get(i), received.get(i));
        }
    }

    @Test
    void stopEndsTheWorkerAfterTheQueuedWrites() throws InterruptedException {
        List<Thread> workers = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(2);
        AsyncWriter writer = new AsyncWriter(1, data -> {
            workers.add(Thread.currentThread());
            done.countDown();
        });
        writer.submit(new byte[] {1});
        writer.submit(new byte[] {2});
        // stop comes right after both submits, yet both queued arrays must still reach the sink.
        writer.stop();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The sink ran on the worker, so joining the recorded thread checks that stop lets it end
        // instead of waiting for more work.
        workers.get(0).join(5000);
        assertFalse(workers.get(0).isAlive());
    }
}
