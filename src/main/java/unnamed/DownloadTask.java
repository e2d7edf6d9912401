/*
 * Holds a download's TaskInfo; getFile is null when TaskInfo has no save path.
 */
package unnamed;

import java.io.File;

public class DownloadTask {
    public TaskInfo info;

    public TaskInfo getInfo() {
        return info;
    }

    public File getFile() {
        return info.savePath == null ? null : new File(info.savePath);
    }
}
