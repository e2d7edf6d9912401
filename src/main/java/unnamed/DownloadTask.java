package unnamed;

import java.io.File;

public class DownloadTask {
    public final TaskInfo info;

    public DownloadTask(TaskInfo info) {
        this.info = info;
    }

    public TaskInfo getInfo() {
        return info;
    }

    public File getFile() {
        return info.savePath == null ? null : new File(info.savePath);
    }
}
