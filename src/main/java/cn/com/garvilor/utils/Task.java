package cn.com.garvilor.utils;

/**
 * A piece of work for Threads.
 */
public interface Task {
    /**
     * Runs on a pool thread, not the UI thread. Views may only be touched through the UI thread.
     */
    void onRun();
}
