/*
 * Uploads a game save in one synchronous run: it checks the size of the source at archivePath,
 * zips it into a fixed cache file, takes the MD5 of that zip, and posts the zip with the metadata
 * fields through the shared HTTP client. Progress and outcome reach the caller only through
 * callback, which gets onStart first and then, on each branch, one outcome call followed by
 * onFinish. The constructor only stores the fields; all work happens on whatever thread executes
 * run.
 */
package unnamed;

import com.base.commonlib.buvid.DigestUtils;
import com.base.commonlib.logger.Logger;
import com.bilibili.game.sdk.gscloudstorage.model.request.ArchiveUploadRequest;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ArchiveUploadTask implements Runnable {
    /**
     * Fixed file named archive.zip under the external cache directory; each run zips into it, and
     * this zip, not archivePath itself, is what gets hashed and uploaded.
     */
    public final File archiveFile;

    public String gameId;
    public String userId;
    public String archiveName;
    public String archiveDesc;
    public Map<String, String> extraFields;
    public String archiveType;
    public long archiveTime;
    public String archiveDetail;
    public String archivePath;

    public ApiCallback<ApiResponse<Void>> callback;

    public ArchiveUploadTask(String gameId, String userId, String archiveName, String archiveDesc, Map<String, String> extraFields, String archiveType, long archiveTime, String archiveDetail, String archivePath, ApiCallback<ApiResponse<Void>> callback) {
        archiveFile = new File(AppContext.getContext().getExternalCacheDir(), "archive.zip");

        this.gameId = gameId;
        this.userId = userId;
        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.extraFields = extraFields;
        this.archiveType = archiveType;
        this.archiveTime = archiveTime;
        this.archiveDetail = archiveDetail;
        this.archivePath = archivePath;

        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            callback.onStart();

            final File archiveSourceFile = new File(archivePath);
            final File archiveTmpFile = archiveFile;

            try {
                // A source over 10 × 1024 × 1024 = 10,485,760 bytes is refused through onFailure
                // with code -11001 rather than onError, so callers can tell a size refusal from a
                // processing error.
                if (FileUtils.getSize(archiveSourceFile, Integer.MAX_VALUE) > 10L * 1024 * 1024) {
                    callback.onFailure("存档文件过大，无法上传", "-11001");
                    callback.onFinish();
                    return;
                }
            } catch (Exception e) {
                callback.onError(e);
                callback.onFinish();
                return;
            }
            try {
                FileUtils.zip(archiveSourceFile, archiveTmpFile);
            } catch (Exception e) {
                callback.onError(new IOException("存档文件处理失败-1"));
                callback.onFinish();
                return;
            }

            // The hash covers the zipped temp file, so it matches the bytes actually sent; a
            // digest failure is only logged here and then surfaces as the -2 error below.
            String archiveHash = null;
            try {
                archiveHash = DigestUtils.toHexString(FileUtils.calculateDigest(MessageDigest.getInstance("MD5"), archiveTmpFile)).toLowerCase();
            } catch (Exception e) {
                Logger.e(e, "存档文件处理失败");
            }
            if (archiveHash == null || archiveHash.isEmpty()) {
                callback.onError(new IOException("存档文件处理失败-2"));
                callback.onFinish();
                return;
            }

            // The declared length comes from the temp zip after zipping, so it agrees with the
            // uploaded file and its hash.
            ArchiveUploadRequest request = new ArchiveUploadRequest(ApiConstants.baseUrl,
                    gameId,
                    userId,
                    archiveName,
                    archiveDesc,
                    extraFields,
                    "archive.zip",
                    archiveType,
                    archiveTime,
                    archiveTmpFile.length(),
                    archiveDetail,
                    archiveTmpFile,
                    archiveHash);

            Call call = HttpClientManager.getInstance().getDefaultClient().newCall(request.generateRequest());
            Response response = null;
            ResponseBody body = null;
            try {
                response = call.execute();
                body = response.body();
                int stateCode = response.code();
                // Only a successful HTTP status reaches parsing; the body text is decoded by Gson
                // into ApiResponse<Void> and handed to onSuccess without checking its contents.
                if (HttpUtils.isSuccessful(stateCode)) {
                    if (body != null) {
                        Type type = new TypeToken<ApiResponse<Void>>() {
                        }.getType();
                        ApiResponse<Void> data = new Gson().fromJson(body.string(), type);

                        callback.onSuccess(data);
                        callback.onFinish();
                    } else {
                        callback.onError(new HttpException(new Throwable("content type error"), "连接失败"));
                        callback.onFinish();
                    }
                } else {
                    callback.onError(new HttpException(new Throwable("state code error:" + stateCode), "连接失败"));
                    callback.onFinish();
                }
            } catch (Exception e) {
                // Failures from execute, reading the body, JSON parsing or onSuccess itself land
                // here and are converted by HttpException.handleException.
                Logger.e(e, "网络错误");
                callback.onError(HttpException.handleException(e));
                callback.onFinish();
            } finally {
                // Body and response are closed whichever branch ran, releasing the connection.
                if (body != null) {
                    body.close();
                }
                if (response != null) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Reached by anything the inner handlers do not catch, for example a null archivePath
            // making new File throw, and reported as a generic upload failure.
            Logger.e(e, "上传失败");
            callback.onError(new Exception("上传失败"));
            callback.onFinish();
        }
    }

}
