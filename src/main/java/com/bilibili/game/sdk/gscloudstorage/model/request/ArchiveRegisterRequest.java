/*
 * Builds the account registration call, which sends only the game, user, token and channel values
 * plus the optional ext map, with no archive data. The constructors store those values and set the
 * request and probe paths. generateRequestBody packs them into a multipart body, and
 * generateRequest passes that body to the base class createRequest.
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

public class ArchiveRegisterRequest extends PostRequest {
    public String gameId;
    public String userId;
    public String accessToken;
    public String channelId;
    public Map<String, String> ext;

    /**
     * List-of-URLs overload; the String overload below stores the same fields.
     */
    public ArchiveRegisterRequest(List<String> baseUrls, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext) {
        super(baseUrls);

        setRequestPath("/account/registerAccount");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
    }

    public ArchiveRegisterRequest(String baseUrl, String gameId, String userId, String accessToken, String channelId, Map<String, String> ext) {
        super(baseUrl);

        setRequestPath("/account/registerAccount");
        setProbePath(ApiConstants.PROBE_PATH);

        this.gameId = gameId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.channelId = channelId;
        this.ext = ext;
    }

    @Override
    public RequestBody generateRequestBody() {
        // A supported patch proxy result is returned directly as the body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3765, new Class[0], RequestBody.class);
        if (result.isSupported) {
            return (RequestBody) result.result;
        }

        // Each call draws a new UUID requestId. A null or empty gameId, userId, accessToken or
        // channelId is sent as "", so all four parts are present. For example, channelId = null
        // yields channelId="".
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("requestId", UUID.randomUUID().toString())
                .addFormDataPart("gameId", TextUtils.isEmpty(gameId) ? "" : gameId)
                .addFormDataPart("userId", TextUtils.isEmpty(userId) ? "" : userId)
                .addFormDataPart("accessToken", TextUtils.isEmpty(accessToken) ? "" : accessToken)
                .addFormDataPart("channelId", TextUtils.isEmpty(channelId) ? "" : channelId);
        // ext, when non-null, is serialised into a single JSON object string. Any exception while
        // doing so is caught and the part is omitted.
        if (ext != null) {
            try {
                builder.addFormDataPart("ext", new JSONObject(ext).toString());
            } catch (Exception e) {

            }
        }


        return builder.build();
    }

    public Request generateRequest() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3766, new Class[0], Request.class);
        if (result.isSupported) {
            return (Request) result.result;
        }
        // Regenerating the body here means every request built gets its own requestId.
        RequestBody requestBody = generateRequestBody();
        return super.createRequest(requestBody);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
