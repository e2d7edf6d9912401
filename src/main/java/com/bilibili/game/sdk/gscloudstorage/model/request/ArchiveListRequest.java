/*
 * Builds the call that lists a user's stored archives for one game version. It follows the same
 * pattern as the other storage requests: the constructors store values and set paths,
 * generateRequestBody packs them into a multipart body, and generateRequest hands that body to
 * createRequest. It carries no archive identifiers.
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

public class ArchiveListRequest extends PostRequest {
    public String gameId;
    public String userId;
    public String accessToken;
    public String channelId;
    public Map<String, String> ext;

    /**
     * 适用游戏版本
     */
    public String gameVersion;

    /**
     * Overload for several base URLs; the String version below differs only in the super call.
     */
    public ArchiveListRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String gameVersion) {
        super(baseUrls);

        setRequestPath("/storage/listStorage");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;

        this.gameVersion = gameVersion;
    }

    public ArchiveListRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext, String gameVersion) {
        super(baseUrl);

        setRequestPath("/storage/listStorage");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;

        this.gameVersion = gameVersion;
    }

    @Override
    public RequestBody generateRequestBody() {
        // If the patch proxy reports the call as supported, its returned body is used instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3763, new Class[0], RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }

        // Paging is fixed at pageSize 1 and pageNo 1, so the server is asked for the first page
        // holding a single entry. Listing more archives means changing these literals. Null or
        // empty text fields become empty strings, and requestId is a new UUID on each call.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId)
                .addFormDataPart("gameVersion", TextUtils.isEmpty(gameVersion) ? "" : gameVersion)
                .addFormDataPart("pageSize", "1")
                .addFormDataPart("pageNo", "1");
        // A non-null ext is added as one JSON object string. Failures are swallowed and simply
        // drop the part.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {

            }
        }


        return builder.build();
    }

    public Request generateRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3764, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // Builds a fresh body each time, then lets the base class turn it into the request.
        RequestBody requestBody = generateRequestBody();
        return super.createRequest(requestBody);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
