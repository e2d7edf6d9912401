/*
 * Keeps download listeners per task id and delivers task state changes to them on the main thread.
 * notifyTask looks up the listeners and the task, then posts dispatch, which reads the task's
 * status and calls the matching listener method. Cancel, finish and error statuses also remove the
 * task from TaskRegistry. The shared instance holds the listener map, which is a plain HashMap.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 下载进度通知者
 */
public class TaskProgressNotifier {

    /**
     * Created eagerly when the class loads; getInstance returns this same object.
     */
    public static TaskProgressNotifier instance = new TaskProgressNotifier();

    public Map<Long, CopyOnWriteArrayList<DownloadListener>> listenersByTaskId = new HashMap<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskProgressNotifier getInstance() {
        return instance;
    }

    /**
     * Registering a listener that equals one already held for the task is a no-op. The list is put
     * back into the map even when it already existed.
     */
    public void addListener(long taskId, DownloadListener listener) {
        CopyOnWriteArrayList<DownloadListener> listeners = this.listenersByTaskId.get(taskId);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            listeners.add(listener);
        } else {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }

        this.listenersByTaskId.put(taskId, listeners);
    }

    /**
     * Does nothing when the task has no listeners or TaskManager has no task for the id. The
     * status itself is read later, on the main thread, so listeners see the state at delivery
     * time.
     */
    public void notifyTask(long taskId) {
        final CopyOnWriteArrayList<DownloadListener> listeners = this.listenersByTaskId.get(taskId);
        if (listeners == null) {
            return;
        }

        final DownloadTask task = TaskManager.getTask(taskId);
        if (task == null) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(listeners, task);
            }
        });
    }

    /**
     * Status mapping: 1 onCreate, 2 onReady, 3 onLoading, 4 onPause, 7 onCancel, 5 onFinish, and
     * any other value onError.
     */
    public final void dispatch(CopyOnWriteArrayList<DownloadListener> listeners, DownloadTask task) {

        //传过来都不为空
        TaskInfo info = task.getInfo();
        //分发这个状态的下载进度
        switch (info.getStatus()) {
            case 1:
                for (DownloadListener listener : listeners) {
                    listener.onCreate(info.getId());
                }
                break;
            case 2:
                for (DownloadListener listener : listeners) {
                    listener.onReady(info.getId());
                }
                break;
            case 3:
                for (DownloadListener listener : listeners) {
                    int process = 0;
                    // A total of 0 returns from dispatch entirely, so no listener gets onLoading
                    // for that update.
                    if (info.getTotalSize() == 0) {
                        return;
                    }
                    // Multiplying before dividing keeps an integer percent, e.g. 512 * 100 / 2048
                    // = 25.
                    process = (int) (info.getCurrentSize() * 100 / info.getTotalSize());
                    listener.onLoading(info.getId(), info.getSpeed(), info.getTotalSize(), info.getCurrentSize(), process);
                }
                break;
            case 4:
                for (DownloadListener listener : listeners) {
                    listener.onPause(info.getId(), info.getTotalSize(), info.getCurrentSize());
                }
                break;
            case 7:
                for (DownloadListener listener : listeners) {
                    listener.onCancel(info.getId());
                }

                // The file is removed only after every listener has been told of the cancel.
                if (info.shouldDeleteFile()){
                    File downloadedFile = task.getFile();
                    if (downloadedFile != null && downloadedFile.exists()) {
                        downloadedFile.delete();
                    }
                }

                TaskRegistry.removeTask(info.getId()); //移除任务记录
                break;
            // Although default comes before case 5, status 5 still matches its own case. Any other
            // code, e.g. 6, ends up here.
            default:
                for (DownloadListener listener : listeners) {
                    listener.onError(info.getId(), info.getError(),
                            info.getTotalSize(), info.getCurrentSize());
                }

                //如果出错直接删除
                TaskRegistry.removeTask(info.getId());

                break;
            case 5:
                for (DownloadListener listener : listeners) {
                    listener.onFinish(info.getId(), info.getUrl(), info.getSavePath());
                }
                TaskRegistry.removeTask(info.getId());
                break;
        }
    }

    /**
     * Empties the list but keeps the map entry. A later notifyTask still posts dispatch, which
     * calls no listener but still deletes files and removes terminal tasks.
     */
    public void clearListeners(long taskId) {
        CopyOnWriteArrayList<DownloadListener> listeners = this.listenersByTaskId.get(taskId);
        if (listeners == null) {
            return;
        }

        listeners.clear();
    }
}
