/*
 * Routes background work through one shared single-thread executor, so tasks run one at a time in
 * submission order; after shutdown it rejects new tasks.
 */
package com.fenvatec.android_jsj.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void submit(Runnable task) {
        executor.submit(task);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static void shutdown() {
        executor.shutdown();
    }
}
