/*
 * Checks that a named ThreadPool is shared by its name. It also checks that cancelAll interrupts
 * the running task, drops the tasks still queued and leaves the pool able to run new ones.
 */
package app.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolTest {

    @Test
    public void cancelAllDropsQueuedTasksAndTheNamedPoolStaysUsable() throws Exception {
        ThreadPool pool = ThreadPool.get("test-doscan");
        assertSame(pool, ThreadPool.get("test-doscan"));

        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch interrupted = new CountDownLatch(1);
        final AtomicInteger queuedRuns = new AtomicInteger();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                // This latch lets the test call cancelAll only once this task is surely running.
                started.countDown();
                try {
                    // The sleep is long enough that only an interrupt can end it within the
                    // five-second waits below.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    interrupted.countDown();
                }
            }
        });
        for (int i = 0; i < 3; i++) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    queuedRuns.incrementAndGet();
                }
            });
        }
        // If the first task never starts within five seconds, the test fails here instead of
        // cancelling too early.
        assertTrue(started.await(5, TimeUnit.SECONDS));
        pool.cancelAll();
        assertTrue("the running task is interrupted", interrupted.await(5, TimeUnit.SECONDS));

        final CountDownLatch after = new CountDownLatch(1);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                after.countDown();
            }
        });
        assertTrue("a task queued after cancelAll runs", after.await(5, TimeUnit.SECONDS));
        // This is checked last, after a new task has run, so a queued task that had only been
        // delayed would already have shown up in the count.
        assertEquals("the queued tasks were dropped", 0, queuedRuns.get());
    }
}
