/*
 * Looks up a download task by id in TaskRegistry's shared map. The lookup gives null when no task
 * is registered under that id.
 */
package unnamed;

public class TaskManager {
    public static DownloadTask getTask(long id) {
        return TaskRegistry.tasks.get(id);
    }
}
