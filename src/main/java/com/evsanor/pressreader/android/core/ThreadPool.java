/*
 * Wraps a ThreadPoolExecutor with a bounded queue, named non-daemon threads and cancellable tagged
 * tasks. A shared default pool named PRCommon is created when the class loads. Tasks go through an
 * executor whose execute skips tasks that are already cancelled. remove both cancels a task and
 * pulls it from the queue. A rejected submission is logged and dropped rather than thrown.
 */
package com.evsanor.pressreader.android.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

/**
 * Maintains a queue of runnables and processes them on a pool of background threads
 */
public class ThreadPool {

    public final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public final static int KEEP_ALIVE = 1;
    protected static final int MAXIMUM_QUEUE_SIZE = 128;

    private static ThreadPool sThreadPool = new ThreadPool("PRCommon");
    protected final String TAG;
    protected ThreadPoolExecutor mExecutor;


    public ThreadPool(String threadPrefix) {
        // With 4 processors this gives 9 core threads and at most 17.
        this(threadPrefix, CPU_COUNT * 2 + 1, CPU_COUNT * 4 + 1);
    }

    public ThreadPool(String threadPrefix, int coreThreads, int maxThreads) {
        TAG = threadPrefix;
        mExecutor = getDefaultExecutor(coreThreads, maxThreads);
    }

    /**
     * The given executor is used as it is, so the cancelled-task check from getDefaultExecutor
     * does not apply.
     */
    public ThreadPool(String threadPrefix, ThreadPoolExecutor threadPool) {
        TAG = threadPrefix;
        mExecutor = threadPool;
    }

    protected static LinkedBlockingQueue<Runnable> getDefaultQueue() {
        // Capacity is 128. ThreadPoolExecutor starts threads beyond the core count only once this
        // queue is full, and it rejects tasks when both the queue and the maximum thread count are
        // full.
        return new LinkedBlockingQueue<>(ThreadPool.MAXIMUM_QUEUE_SIZE);
    }

    public static ThreadPool getDefault() {
        return sThreadPool;
    }

    private ThreadPoolExecutor getDefaultExecutor(int coreThreads, int maxThreads) {
        // Threads above the core count stop after one idle second.
        return new ThreadPoolExecutor(
                coreThreads,
                maxThreads,
                KEEP_ALIVE,
                TimeUnit.SECONDS,
                getDefaultQueue(),
                new DefaultThreadFactory(TAG)) {
            @Override
            public void execute(Runnable command) {
                // Cancellation is checked only at submission. A task cancelled later while it
                // waits in the queue still runs unless remove takes it out.
                if (!(command instanceof TagedRunnable) || !((TagedRunnable) command).isCanceled()) {
                    super.execute(command);
                }
            }
        };
    }

    /**
     * @param runnable task
     */
    public void execute(TagedRunnable runnable) {
        try {
            mExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            // The task is dropped and only logged.
            Timber.e(e);
        }
    }

    public void shutdown() {
        mExecutor.shutdown();
    }

    public void remove(TagedRunnable task) {
        if (task != null) {
            task.cancel();
            // A task that has already started keeps running; it notices the flag only if it checks
            // isCanceled itself.
            mExecutor.remove(task);
        }
    }

    public static class DefaultThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String mNamePrefix;

        public DefaultThreadFactory(String namePrefix) {
            mNamePrefix = namePrefix + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // For the default pool, names run PRCommon-thread-1, PRCommon-thread-2 and so on.
            Thread thread = new Thread(r, mNamePrefix + threadNumber.getAndIncrement());
            // Threads are forced to be non-daemon with normal priority, whatever the creating
            // thread's settings.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

    public static abstract class TagedRunnable implements Runnable {

        public final String tag;
        /**
         * Atomic, so a cancel made on one thread is seen by the executor and the task on other
         * threads.
         */
        private final AtomicBoolean mIsCanceled = new AtomicBoolean();

        protected TagedRunnable(String threadTag) {
            tag = threadTag;
        }

        public boolean isCanceled() {
            return mIsCanceled.get();
        }

        public void cancel() {
            mIsCanceled.set(true);
        }

    }
}
