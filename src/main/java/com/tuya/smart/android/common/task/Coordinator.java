/*
 * runTask and postTask take the same TaggedRunnable, so moving work between threads changes only
 * the call.
 */
package com.tuya.smart.android.common.task;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.base.executor.TuyaExecutor;

/**
 * Runs named tasks: runTask on the SDK's worker threads, postTask later on the main thread.
 */
public class Coordinator {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A task with a name that tells it apart in logs. */
    public abstract static class TaggedRunnable implements Runnable {
        protected final String tag;

        public TaggedRunnable(String tag) {
            this.tag = tag;
        }
    }

    public static void runTask(TaggedRunnable task) {
        // Shares TuyaExecutor's three threads, so a long task here delays other SDK work.
        TuyaExecutor.getInstance().getTuyaExecutorService().execute(task);
    }

    public static void postTask(TaggedRunnable task) {
        // Queued behind pending main-thread messages, so even from the main thread it runs later,
        // not at once.
        MAIN.post(task);
    }
}
