package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Background work off the main thread, on daemon threads so that they never keep the process up. */
public class ThreadPool {
    /**
     * Cached pool: threads are created on demand with no upper bound, so tasks never queue. Idle
     * threads end after 60 seconds.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sdk-background");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService background() {
        return BACKGROUND;
    }
}
