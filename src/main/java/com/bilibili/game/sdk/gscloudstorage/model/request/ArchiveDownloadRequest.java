/*
 * Builds the download call for one stored archive, identified by archiveId, archiveName and
 * gameVersion together with the account and game values. Construction only stores the values and
 * sets the paths. generateRequestBody reads the public fields at call time into a multipart body,
 * and generateRequest passes that body to the base class createRequest.
 */
package com.bilibili.game.sdk.gscloudstorage.model.request;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.http.lib.request.PostRequest;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import unnamed.ApiConstants;

public class ArchiveDownloadRequest extends PostRequest {
    public String gameId;
    public String userId;
    public String accessToken;
    public String channelId;
    public Map<String, String> ext;
    public String archiveId;

    public String archiveName;

    /**
     * 适用游戏版本
     */
    public String gameVersion;

    /**
     * The list overload takes several base URLs; the single-URL overload below sets the same paths
     * and fields.
     */
    public ArchiveDownloadRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrls);

        setRequestPath("/storage/downloadStorage");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;

        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.gameVersion = gameVersion;
    }

    public ArchiveDownloadRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrl);

        setRequestPath("/storage/downloadStorage");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;

        this.archiveId = archiveId;
        this.archiveName = archiveName;
        this.gameVersion = gameVersion;
    }

    @Override
    public RequestBody generateRequestBody() {
        // A supported patch proxy result short-circuits the method and is returned as the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3761, new Class[0], RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }

        // requestId is a new random UUID per call. Null or empty strings in any text field are
        // replaced by "", so the server always receives all eight named parts. For example,
        // archiveName = null is sent as archiveName="".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("archiveId", TextUtils.isEmpty(archiveId) ? "" : archiveId)
                .addFormDataPart("archiveName", TextUtils.isEmpty(archiveName) ? "" : archiveName)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion);
        // The map becomes a single JSON string part named ext. If ext is null, or building that
        // part throws, no ext part is added and the body is built without it.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {

            }
        }

        return builder.build();
    }

    public Request generateRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3762, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // The body is regenerated here, so two generateRequest calls produce requests with
        // different requestIds.
        RequestBody requestBody = generateRequestBody();
        return super.createRequest(requestBody);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
