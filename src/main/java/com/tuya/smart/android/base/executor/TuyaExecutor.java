/*
 * One pool, built when the class loads, runs the SDK's background work; callers take it as an
 * ExecutorService or submit through the two helpers.
 */
package com.tuya.smart.android.base.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's shared worker threads.
 */
public class TuyaExecutor {
    private static final TuyaExecutor INSTANCE = new TuyaExecutor();

    /**
     * Core and maximum are both 3, so exactly three threads run and further tasks wait in the
     * unbounded queue; the 60-second keep-alive ends no thread since none is above the core size.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "tuya-executor");
                // Daemon threads do not keep the JVM from exiting.
                t.setDaemon(true);
                return t;
            });

    public static TuyaExecutor getInstance() {
        return INSTANCE;
    }

    public ExecutorService getTuyaExecutorService() {
        return mExecutor;
    }

    /** Runs the task on the shared threads. */
    public void excutorCallerRunsPolicy(Runnable task) {
        // A refusal is not caught here and reaches the caller as RejectedExecutionException.
        mExecutor.execute(task);
    }

    /** Runs the task on the shared threads; one the pool refuses is dropped. */
    public void excutorDiscardPolicy(Runnable runnable) {
        // The queue has no bound, so execute refuses only after the pool is shut down.
        try {
            mExecutor.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }
}
