/*
 * Builds the call that uploads one archive file together with its metadata and checksum. The
 * constructors store the values and set the paths. generateRequestBody packs the text fields, the
 * numeric time and size, the MD5 string and the file into a multipart body, and generateRequest
 * hands that body to createRequest. The file is only referenced here; its contents are read when
 * the body is written.
 */
package com.bilibili.game.sdk.gscloudstorage.model.request;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.ApiConstants;

public class ArchiveUploadRequest extends PostRequest {
    public String gameId;
    public String userId;
    public String accessToken;
    public String channelId;
    public Map<String, String> ext;

    public String archiveName;

    public String archiveDesc;

    public long archiveSize;


    public long archiveTime;

    public String gameVersion;

    /**
     * The archive to attach. OkHttp reads its bytes when the body is written, so the file must
     * still exist at that point.
     */
    public File file;
    public String archiveMd5;

    /**
     * archiveTime comes before archiveSize in the parameter list, while the fields are declared
     * size first. Both are long, so swapping them at a call site compiles without complaint.
     */
    public ArchiveUploadRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveName, String archiveDesc, long archiveTime, long archiveSize, String gameVersion, File file, String archiveMd5) {
        super(baseUrls);

        setRequestPath("/storage/uploadStorage");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;

        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.gameVersion = gameVersion;

        this.file = file;
        this.archiveMd5 = archiveMd5;
    }

    public ArchiveUploadRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveName, String archiveDesc, long archiveTime, long archiveSize, String gameVersion, File file, String archiveMd5) {
        super(baseUrl);

        setRequestPath("/storage/uploadStorage");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;

        this.archiveName = archiveName;
        this.archiveDesc = archiveDesc;
        this.archiveTime = archiveTime;
        this.archiveSize = archiveSize;
        this.gameVersion = gameVersion;
        this.file = file;
        this.archiveMd5 = archiveMd5;
    }


    @Override
    public RequestBody generateRequestBody() {
        // A supported patch proxy result replaces the body built below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3767, new Class[0], RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }

        // archiveTime and archiveSize are sent as decimal strings; for example, a size of 1024
        // becomes "1024". The file part is named multipartFile, uses archiveName as its filename
        // and is typed application/zip. Null or empty values in the ids, the name, the description
        // and gameVersion fall back to "". requestId is a new UUID on each call.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("archiveName", TextUtils.isEmpty(archiveName) ? "" : archiveName)
                .addFormDataPart("archiveDesc", TextUtils.isEmpty(archiveDesc) ? "" : archiveDesc)
                .addFormDataPart("archiveTime", String.valueOf(archiveTime))
                .addFormDataPart("archiveSize", String.valueOf(archiveSize))
                .addFormDataPart("multipartFile", archiveName, RequestBody.create(MediaType.parse("application/zip"), file))
                .addFormDataPart("archiveMd5", archiveMd5)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion);
        // ext becomes one JSON object string part. A null map, or any exception while adding it,
        // leaves the part out.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {

            }
        }

        return builder.build();
    }

    public Request generateRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3768, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // Each call creates a new body, so it carries a new requestId and a new file part, and the
        // base class wraps that body into the request.
        RequestBody requestBody = generateRequestBody();
        return super.createRequest(requestBody);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
