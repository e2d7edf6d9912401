package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The download tasks known by id (TaskManager looks them up here). */
public class TaskRegistry {
    public static final Map<Long, DownloadTask> tasks = new ConcurrentHashMap<>();

    public static void removeTask(long id) {
        // Removing an unknown id does nothing.
        tasks.remove(id);
    }
}
