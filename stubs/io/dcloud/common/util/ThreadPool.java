// Stand-in for the host app runtime (not to be had here): what the plug-in calls.
package io.dcloud.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPool {

    private static final ThreadPool sSelf = new ThreadPool();
    // One shared background thread: tasks run in the order they were added.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ThreadPool self() {
        return sSelf;
    }

    public void addThreadTask(Runnable task) {
        mExecutor.execute(task);
    }
}
