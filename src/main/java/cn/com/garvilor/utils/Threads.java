/*
 * Hands Task objects to one process-wide cached thread pool reached through instance();
 * runOnWorkThread returns at once, and the pool reuses idle threads or starts new ones.
 */
package cn.com.garvilor.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared pool of worker threads.
 */
public class Threads {
    private static Threads threads = new Threads();

    private ExecutorService executorService = Executors.newCachedThreadPool();

    public static Threads instance() {
        return threads;
    }

    public void runOnWorkThread(final Task task) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                task.onRun();
            }
        });
    }
}
