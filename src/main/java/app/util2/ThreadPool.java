/*
 * Eager singleton around one cached thread pool: each task runs at once on an idle or new thread,
 * with no queue limit and no ordering, and the pool is never shut down here.
 */
package app.util2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's background threads for network calls, database work and player set-up. */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
