/*
 * Builds the delete call for one stored archive. The constructors record the request path, the
 * probe path, and the account, game and archive values. generateRequestBody turns those values
 * into a multipart body, and generateRequest wraps that body through the base class createRequest.
 * The fields are public and are read only when the body is built, so changes made after
 * construction still reach the request.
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

public class ArchiveDeleteRequest extends PostRequest {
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
     * Takes a list of base URLs; the String overload below is otherwise identical.
     */
    public ArchiveDeleteRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrls);

        setRequestPath("/storage/deleteStorage");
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

    public ArchiveDeleteRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String archiveId, String archiveName, String gameVersion) {
        super(baseUrl);

        setRequestPath("/storage/deleteStorage");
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
        // When the patch proxy marks the call as supported, its result is returned in place of the
        // built body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3759, new Class[0], RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }

        // A fresh UUID requestId is drawn on every call, so building twice yields two different
        // ids. Every text field is sent even when null or empty, as an empty string. For example,
        // a null archiveId becomes archiveId="".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("archiveId", TextUtils.isEmpty(archiveId) ? "" : archiveId)
                .addFormDataPart("archiveName", TextUtils.isEmpty(archiveName) ? "" : archiveName)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion);
        // ext is sent as one JSON object string, for example {"k":"v"}. A null map omits the part,
        // and any exception while adding it is swallowed, which also leaves the part out.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {

            }
        }

        return builder.build();
    }

    public Request generateRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3760, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // Each call builds a new body and therefore carries a new requestId.
        RequestBody requestBody = generateRequestBody();
        return super.createRequest(requestBody);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
