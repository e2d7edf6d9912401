/*
 * Holds the state of one download: its id, status, byte counts, speed, error, source URL and save
 * path, with one getter for each field. All fields are public and unchecked, so whatever runs the
 * download writes them directly.
 */
package unnamed;

/** State of a download: status 1 create, 2 ready, 3 loading, 4 pause, 5 finish, 7 cancel, else error. */
public class TaskInfo {
    public long id;
    public int status;
    public long totalSize;
    public long currentSize;
    public long speed;
    public boolean deleteFile;
    public Exception error;
    public String url;
    public String savePath;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getSpeed() {
        return speed;
    }

    /**
     * The getter reads deleteFile even though its name differs from the field's.
     */
    public boolean shouldDeleteFile() {
        return deleteFile;
    }

    public Exception getError() {
        return error;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
