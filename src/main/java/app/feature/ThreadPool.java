/*
 * Runs background work on ThreadPoolExecutors with fixed thread counts. getInstance lazily makes
 * one pool sized to the CPU count, and get keeps one single-thread pool per name in a static map,
 * both under the class lock. execute wraps each task in a FutureTask that stays in pending from
 * before it is queued until its done runs, where a thrown exception is logged. cancelAll walks
 * pending to cancel everything queued or running, then purges the queue.
 */
package app.feature;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background executors. getInstance is one shared pool for unrelated work; get(name) returns the
 * pool of that name, one worker running its tasks in the order they were queued. Workers are
 * daemon threads that end after 30 s without work.
 */
public class ThreadPool {
    /**
     * Guarded by the class lock of get; a pool put here is never removed, so a name keeps its pool
     * for the life of the process.
     */
    private static final Map<String, ThreadPool> namedPools = new HashMap<String, ThreadPool>();
    private static ThreadPool shared;

    private final ThreadPoolExecutor executor;
    /**
     * Tasks queued or running, so cancelAll can reach them. A task removes itself when it ends.
     */
    private final Set<Future<?>> pending =
            Collections.newSetFromMap(new ConcurrentHashMap<Future<?>, Boolean>());

    private ThreadPool(final String name, int threads) {
        // Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
        // queue instead of adding threads; with one thread they run one at a time in queue order.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                // Numbers count from 1 per pool and keep rising as idle workers end and new ones
                // start, e.g. pool-junk-1 then pool-junk-2.
                Thread thread = new Thread(r, "pool-" + name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Without this, core threads would never time out; with it, even the last worker ends
        // after 30 s idle, and a new one is made for the next task.
        executor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPool getInstance() {
        if (shared == null) {
            // At least two threads: one CPU gives 2, eight CPUs give 8.
            shared = new ThreadPool("shared", Math.max(2, Runtime.getRuntime().availableProcessors()));
        }
        return shared;
    }

    /**
     * The same name always gives the same pool.
     */
    public static synchronized ThreadPool get(String name) {
        ThreadPool pool = namedPools.get(name);
        if (pool == null) {
            pool = new ThreadPool(name, 1);
            namedPools.put(name, pool);
        }
        return pool;
    }

    public void execute(Runnable task) {
        FutureTask<Void> future = new FutureTask<Void>(task, null) {
            @Override
            protected void done() {
                // done runs on completion, failure and cancel alike, so every path drops the task
                // from pending; get below does not block because the task has already ended.
                pending.remove(this);
                if (isCancelled()) {
                    return;
                }
                // The future keeps what the task threw; it is logged here so it is not lost.
                try {
                    get();
                } catch (ExecutionException e) {
                    Log.e("ThreadPool", "task failed", e.getCause());
                } catch (InterruptedException ignore) {
                }
            }
        };
        // Added before queuing: added after, a quick task could end and remove itself first,
        // leaving a finished future in pending for good.
        pending.add(future);
        executor.execute(future);
    }

    /**
     * Drops the queued tasks and interrupts the running ones. The pool stays open, so a task
     * passed to execute afterwards runs as usual.
     */
    public void cancelAll() {
        // The set's iterator tolerates tasks removing themselves during the loop; cancelling a
        // queued task runs its done at once, and cancel(true) interrupts a running task's thread,
        // which the task must heed to stop early.
        for (Future<?> future : pending) {
            future.cancel(true);
        }
        // Cancelled tasks would be skipped anyway; removing them frees the queue at once.
        executor.purge();
    }
}
