/*
 * Downloads a save archive over HTTP into a fixed cache file, then swaps its unzipped contents in
 * for the directory at targetPath, reporting progress through the callback. run calls onStart
 * first, then sends a blocking request. A non-success status is parsed as a JSON ApiResponse and
 * reported through onFailure. A success body is streamed to archiveFile, the existing target is
 * renamed to a hidden backup, and the archive is unzipped into a fresh target. If extraction
 * fails, the backup is renamed back into place. Each outcome that reaches the callback ends with
 * onFinish after the outcome call.
 */
package unnamed;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveDownloadRequest;
import com.calvalio.cobbler.patch.PatchProxy;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载文件
 *
 */
public class ArchiveDownloader implements Runnable {
    /**
     * Passed to PatchProxy.proxy at the top of run; when that call reports isSupported, run
     * returns without touching the callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final String gameId;
    public final String appId;
    public final String userId;
    public final String token;
    public final Map<String, String> extraParams;
    public final String archiveVersion;
    public final String sessionKey;

    public final ApiCallback<Void> callback;

    public final String targetPath;
    /**
     * Built once in the constructor. Each run writes it through a new FileOutputStream, which
     * truncates it, so any earlier download in the same file is overwritten.
     */
    public final File archiveFile;

    public ArchiveDownloader(String gameId,
                             String appId,
                             String userId,
                             String token,
                             Map<String, String> extraParams,
                             String archiveVersion,
                             String sessionKey,
                             String targetPath,
                             ApiCallback<Void> callback) {
        this.archiveFile = new File(AppContext.getContext().getExternalCacheDir(), "archive.zip");
        this.gameId = gameId;
        this.appId = appId;
        this.userId = userId;
        this.token = token;
        this.extraParams = extraParams;
        this.archiveVersion = archiveVersion;
        this.sessionKey = sessionKey;
        this.targetPath = targetPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // When this branch returns, none of onStart, onFinish or any other callback method is
        // invoked.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3769, new Class[0], void.class).isSupported) {
            return;
        }

        try {
            // Runs before any network work, so a failure while building the request still lands in
            // the outermost catch after onStart has fired.
            callback.onStart();

            ArchiveDownloadRequest req = new ArchiveDownloadRequest(
                    ApiConstants.baseUrl,
                    gameId,
                    appId,
                    userId,
                    token,
                    extraParams,
                    archiveVersion,
                    "archive.zip",
                    sessionKey);

            // execute() blocks the calling thread until the response arrives, so run does all of
            // its network and disk work on whatever thread runs it.
            Call call = HttpClientManager.getInstance().getDefaultClient().newCall(req.generateRequest());
            Response response = null;
            ResponseBody body = null;
            try {
                response = call.execute();
                body = response.body();
                int code = response.code();

                // An empty or non-JSON error body makes Gson return null or throw. Either way the
                // exception reaches the catch at 216, which reports onError instead of onFailure.
                if (!HttpUtils.isSuccessful(code)) {
                    final String content = body == null ? "" : body.string();
                    ApiResponse<Void> apiResponse =
                            new Gson().fromJson(content, new TypeToken<ApiResponse<Void>>() {
                            }.getType());
                    callback.onFailure(apiResponse.getCode(), apiResponse.getMessage());
                    callback.onFinish();
                } else {

                    // A success code with no body cannot be written to disk, so it is reported as
                    // an error wrapped in HttpException.
                    if (body == null) {
                        callback.onError(new HttpException(new Exception("content type error"), "连接失败"));
                        callback.onFinish();
                    } else {
                        FileOutputStream output = null;
                        InputStream input = null;
                        try {
                            input = body.byteStream();
                            output = new FileOutputStream(archiveFile);
                            // read returns -1 only at end of stream, so a read of 0 bytes keeps
                            // the loop going without writing anything.
                            byte data[] = new byte[2048];
                            int count;
                            while ((count = input.read(data)) >= 0) {
                                output.write(data, 0, count);
                            }
                        } catch (Exception e) {
                            // The return still runs the finally below, and the outer finally
                            // closes body and response. The target directory has not been touched
                            // yet at this point.
                            Logger.e(e, "传输失败");
                            callback.onError(HttpException.handleException(e));
                            callback.onFinish();
                            return;
                        } finally {
                            // The output is closed before the input. An IOException from either
                            // close escapes to the catch at 216.
                            if (output != null) {
                                output.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                        }

                        // For targetPath /x/saves/slot1 the backup is /x/saves/.slot1_cs_bak and
                        // the swap is /x/saves/.slot1_cs_swap. needOverride records whether the
                        // target existed before it is renamed away below.
                        File myDir = new File(targetPath);
                        boolean needOverride = myDir.exists();
                        String myDirName = myDir.getName();
                        String myDirParent = myDir.getParent();
                        String myDirBackupName = "." + myDirName + "_cs_bak";
                        String myDirSwapName = "." + myDirName + "_cs_swap";
                        File bakDir = new File(myDirParent, myDirBackupName);
                        File swapDir = new File(myDirParent, myDirSwapName);

                        // try to clean up bak directory and swap directory
                        try {
                            // Leftovers from an earlier run are removed so the renames below start
                            // from free names. A failure here is only reported, and the run
                            // continues.
                            if (bakDir.exists()) {
                                FileUtils.deleteFile(bakDir);
                            }

                            if (swapDir.exists()) {
                                FileUtils.deleteFile(swapDir);
                            }

                        } catch (Exception e) {
                            //清除文件失败可以不用处理（但是需要上报）
                            BaseSDKConnectManager.getInstance().reportCustomEvent(
                                    true, "gs-cloud-storage", "download_task",
                                    "process_failed_1", "1", null);
                        }

                        // backup local directory
                        try {
                            if (myDir.exists()) {
                                // A failed rename reports process_failed_2 and throws. The catch
                                // below reports the same event again and ends the run with
                                // onError, leaving the original directory in place.
                                if (!myDir.renameTo(new File(myDirParent, myDirBackupName))) {
                                    BaseSDKConnectManager.getInstance().reportCustomEvent(
                                            true, "gs-cloud-storage", "download_task",
                                            "process_failed_2", "1", null);

                                    throw new IllegalStateException("failed to backup archive");
                                }
                            }
                        } catch (Exception e) {
                            BaseSDKConnectManager.getInstance().reportCustomEvent(
                                    true, "gs-cloud-storage", "download_task",
                                    "process_failed_2", "1", null);

                            callback.onError(e);
                            callback.onFinish();

                            return;
                        }

                        // extract archive
                        try {
                            // The target path was just vacated by the rename, so mkdirs recreates
                            // it empty before the archive is unpacked into it.
                            File targetDir = new File(targetPath);
                            targetDir.mkdirs();
                            FileUtils.unzip(archiveFile, targetDir);
                        } catch (Exception e) {
                            BaseSDKConnectManager.getInstance().reportCustomEvent(
                                    true, "gs-cloud-storage", "download_task",
                                    "process_failed_3", "1", null);

                            // restore local directory
                            if (needOverride) {
                                // Restore order matters: the partly extracted target is first
                                // moved aside to the swap name, freeing targetPath for the backup
                                // to be renamed back. The swap directory stays until the next
                                // run's cleanup.
                                File shouldBeBakDir = new File(myDirParent, myDirBackupName);

                                if (shouldBeBakDir.exists()) {
                                    File file = new File(targetPath);
                                    if (file.exists()) {
                                        file.renameTo(new File(myDirParent, myDirSwapName));
                                    }

                                    shouldBeBakDir.renameTo(new File(myDirParent, myDirName));
                                }
                            } else {
                                // With no earlier directory to restore, the partial extraction is
                                // deleted instead.
                                File file = new File(targetPath);
                                if (file.exists()) {
                                    FileUtils.deleteFile(file);
                                }
                            }

                            callback.onError(e);
                            callback.onFinish();

                            return;
                        }

                        // On success the hidden backup of the previous contents is kept until the
                        // next run clears it at the cleanup step.
                        callback.onSuccess(null);
                        callback.onFinish();
                    }
                }
            } catch (Exception e) {
                // Catches request, status-parsing and stream-close failures from the block above.
                // The finally then closes body before response.
                callback.onError(HttpException.handleException(e));
                callback.onFinish();
            } finally {
                if (body != null) {
                    body.close();
                }
                if (response != null) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Outermost guard: it also catches failures from onStart, request building and
            // newCall, and reports them all as a generic download failure.
            Logger.e(e, "下载失败");
            callback.onError(new Exception("下载失败"));
            callback.onFinish();
        }
    }
}
