/*
 * Every public call ends in send, the upload or download task, or the size job, and each is queued
 * on one worker thread, so calls run one at a time in call order. Each caller's callback is
 * wrapped in a Relay that moves every event to the main thread. Methods come in pairs: one takes
 * an explicit path and uses registerId, and the screen's version takes a user id and uses
 * archivePath as it stood when the call was made. setArchivePath must come before the screen's
 * upload, download and size calls; until then archivePath is null.
 */
package unnamed;

import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveConfigRequest;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveDeleteRequest;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveListRequest;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveRegisterRequest;
import com.http.lib.exception.HttpException;
import com.http.lib.request.Request;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

/**
 * Client of the cloud archive service. Every call runs on one background thread, in the order made
 * (upload and download share the cache file archive.zip), and reports to its callback on the main
 * thread; a call without a result gives onSuccess(null). The user is ApiConstants.registerId and
 * its token ApiConstants.registerVersion; the screen's calls act on the save at setArchivePath.
 */
public class ArchiveApi {
    private static final ArchiveApi INSTANCE = new ArchiveApi();
    /**
     * A single daemon thread runs the queued work one job at a time and does not keep the process
     * alive.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "cloud-archive");
        thread.setDaemon(true);
        return thread;
    });
    private String archivePath;

    public static ArchiveApi getInstance() {
        return INSTANCE;
    }

    /** Fetches the service's settings for the game; the callback (may be null) gets them. */
    public void init(ApiCallback<Map<String, Object>> callback) {
        Request request = new ArchiveConfigRequest(ApiConstants.baseUrl).setParams("gameId", ApiConstants.gameId);
        // withData is true, so the callback gets the reply's data as a map.
        send(request, new TypeToken<ApiResponse<Map<String, Object>>>() {
        }.getType(), true, callback);
    }

    public void register(ApiCallback callback) {
        send(new ArchiveRegisterRequest(ApiConstants.baseUrl, ApiConstants.gameId, ApiConstants.registerId,
                ApiConstants.registerVersion, ApiConstants.channelId, ApiConstants.registerParams), VOID, false, callback);
    }

    /** The user's newest archive, or null when there is none. */
    public void fetchCloudInfo(ApiCallback callback) {
        // With the LIST type and withData, the callback gets the first ArchiveInfo of the list, or
        // null when the list is empty.
        send(new ArchiveListRequest(ApiConstants.baseUrl, ApiConstants.gameId, ApiConstants.registerId, ApiConstants.registerVersion,
                ApiConstants.channelId, ApiConstants.registerParams, ApiConstants.gameVersion), LIST, true, callback);
    }

    public void fetchRemoteArchive(ApiCallback callback) {
        // This sends the same request and gives the same result as fetchCloudInfo.
        fetchCloudInfo(callback);
    }

    public void delete(String archiveId, ApiCallback callback) {
        send(new ArchiveDeleteRequest(ApiConstants.baseUrl, ApiConstants.gameId, ApiConstants.registerId, ApiConstants.registerVersion,
                ApiConstants.channelId, ApiConstants.registerParams, archiveId, ArchiveInfo.DEFAULT_ARCHIVE_NAME, ApiConstants.gameVersion),
                VOID, false, callback);
    }

    public void deleteArchive(String archiveId, ApiCallback callback) {
        delete(archiveId, callback);
    }

    /** Uploads the save (a folder or a file, at most 10 MB) at the path with its description and time. */
    public void upload(String path, String desc, long time, ApiCallback callback) {
        upload(ApiConstants.registerId, path, desc, time, true, callback);
    }

    public void uploadArchive(String userId, String desc, long time, ApiCallback callback) {
        // archivePath is read at call time, so a later setArchivePath does not change an upload
        // already queued.
        upload(userId, archivePath, desc, time, false, callback);
    }

    // The task's parameters are named otherwise; by position they are the request's fields.
    // A refusal reaches ArchiveManager as (code, message); the screen reads it as (message, code).
    private void upload(String userId, String path, String desc, long time, final boolean codeFirst, ApiCallback callback) {
        // The task's reply reaches this Relay, which passes success and failure on to the caller's
        // callback.
        worker.execute(new ArchiveUploadTask(ApiConstants.gameId, userId, ApiConstants.registerVersion, ApiConstants.channelId,
                ApiConstants.registerParams, desc, time, ApiConstants.gameVersion, path, new Relay<ApiResponse<Void>>(callback) {
            @Override
            public void onSuccess(ApiResponse<Void> reply) {
                // Only ApiResponse.SUCCESS counts as success; any other code turns into a failure
                // with a null result never sent.
                if (ApiResponse.SUCCESS.equals(reply.getCode())) {
                    super.onSuccess(null);
                } else {
                    // message first, as the task reports its own refusal
                    onFailure(reply.getMessage(), reply.getCode());
                }
            }

            @Override
            public void onFailure(String message, String code) {
                // This swaps the order for the first overload. For example, a task report ("m",
                // "c") reaches the callback as ("c", "m") when codeFirst is true, and stays ("m",
                // "c") when it is false.
                super.onFailure(codeFirst ? code : message, codeFirst ? message : code);
            }
        }));
    }

    /** Downloads the archive and unpacks it at the path, in place of what is there. */
    public void download(String archiveId, String localPath, ApiCallback callback) {
        download(archiveId, ApiConstants.registerId, localPath, callback);
    }

    public void downloadArchive(String archiveId, String userId, ApiCallback callback) {
        download(archiveId, userId, archivePath, callback);
    }

    // The task's parameters are named otherwise; by position they are the request's fields.
    private void download(String archiveId, String userId, String path, ApiCallback callback) {
        // Relay<Void> passes the task's events on unchanged, only moving them to the main thread.
        worker.execute(new ArchiveDownloader(ApiConstants.gameId, userId, ApiConstants.registerVersion, ApiConstants.channelId,
                ApiConstants.registerParams, archiveId, ApiConstants.gameVersion, path, new Relay<Void>(callback)));
    }

    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    public String getUserId() {
        return ApiConstants.registerId;
    }

    /** Bytes of the save at the archive path (a Long). */
    public void calcLocalSize(ApiCallback callback) {
        // The path is captured when the call is made, so a queued size job is not affected by a
        // later setArchivePath.
        final String path = archivePath;
        final Relay<Long> relay = new Relay<>(callback);
        worker.execute(() -> {
            relay.onStart();
            relay.onSuccess(FileUtils.getSize(new File(path), Integer.MAX_VALUE));
            relay.onFinish();
        });
    }

    private static final Type VOID = new TypeToken<ApiResponse<Void>>() {
    }.getType();
    private static final Type LIST = new TypeToken<ApiResponse<List<ArchiveInfo>>>() {
    }.getType();

    /** Posts the request; a reply with code "0" gives its data (the first of a list) when withData, else null. */
    private void send(final Request request, final Type type, final boolean withData, ApiCallback callback) {
        // The Relay is typed Object because the data's type depends on the TypeToken passed in.
        final Relay<Object> relay = new Relay<>(callback);
        worker.execute(() -> {
            relay.onStart();
            try (Response response = HttpClientManager.getInstance().getDefaultClient().newCall(request.buildRequest(request.generateRequestBody())).execute()) {
                // An HTTP status that is not a success becomes an exception and so reaches
                // onError; onFailure is used only for a refusal from the service itself.
                if (!HttpUtils.isSuccessful(response.code())) {
                    throw new HttpException(new Throwable("state code error:" + response.code()), "连接失败");
                }
                ApiResponse<?> reply = new Gson().fromJson(response.body().string(), type);
                if (!ApiResponse.SUCCESS.equals(reply.getCode())) {
                    // A service refusal is reported as (code, message).
                    relay.onFailure(reply.getCode(), reply.getMessage());
                } else if (!withData || !(reply.data instanceof List)) {
                    relay.onSuccess(withData ? reply.data : null);
                } else {
                    List<?> list = (List<?>) reply.data;
                    relay.onSuccess(list.isEmpty() ? null : list.get(0));
                }
            } catch (Exception e) {
                relay.onError(HttpException.handleException(e));
            }
            // onFinish follows success, refusal and error alike, because the catch handles every
            // Exception.
            relay.onFinish();
        });
    }

    /** Hands each event on to the callback on the main thread; nothing when there is no callback. */
    private static class Relay<T> extends ApiCallback<T> {
        private final ApiCallback target;

        Relay(ApiCallback target) {
            this.target = target;
        }

        /**
         * With no callback, events are dropped rather than posted.
         */
        private void post(Runnable event) {
            if (target != null) {
                HttpUtils.post(event);
            }
        }

        @Override
        public void onStart() {
            post(() -> target.onStart());
        }

        @Override
        public void onSuccess(T data) {
            post(() -> target.onSuccess(data));
        }

        @Override
        public void onFailure(String code, String msg) {
            post(() -> target.onFailure(code, msg));
        }

        @Override
        public void onError(Throwable e) {
            post(() -> target.onError(e));
        }

        @Override
        public void onFinish() {
            post(() -> target.onFinish());
        }
    }
}
