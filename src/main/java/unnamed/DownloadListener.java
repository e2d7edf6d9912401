/*
 * Receives one download's lifecycle events, keyed by task id, with byte counts for progress, pause
 * and error.
 */
package unnamed;

public interface DownloadListener {
    void onCreate(long id);

    void onReady(long id);

    void onLoading(long id, long speed, long total, long current, int percent);

    void onPause(long id, long total, long current);

    void onCancel(long id);

    void onError(long id, Exception error, long total, long current);

    void onFinish(long id, String url, String savePath);
}
