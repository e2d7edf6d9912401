/*
 * Rewrites form POST bodies and passes any other request through unchanged. The body is read into
 * an ordered map, missing common values are added, and the body is rebuilt with the same method.
 * formParams and formBody are package-level helpers that ParamsSignInterceptors also uses.
 */
package com.calvalio.base.interceptors;

import com.base.commonlib.buvid.BiliIds;
import com.calvalio.base.model.UpDataModel;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the common parameters (the game's ids, SDK version, device, time) to each form POST that lacks them. */
public class PreInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        Map<String, String> params = formParams((FormBody) request.body());
        // Values the caller already sent win. For example, a request carrying its own app_id keeps
        // it.
        putIfAbsent(params, "app_id", UpDataModel.appId);
        putIfAbsent(params, "merchant_id", UpDataModel.merchantId);
        putIfAbsent(params, "server_id", UpDataModel.serverId);
        putIfAbsent(params, "sdk_ver", UpDataModel.getSdk_ver());
        putIfAbsent(params, "buvid", BiliIds.buvid);
        putIfAbsent(params, "timestamp", String.valueOf(System.currentTimeMillis()));
        return chain.proceed(request.newBuilder().method(request.method(), formBody(params)).build());
    }

    private static void putIfAbsent(Map<String, String> params, String key, String value) {
        // A null source value is skipped rather than sent as an empty parameter.
        if (value != null && !params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /** The body's parameters, decoded, in order. */
    static Map<String, String> formParams(FormBody body) {
        // Keeps the original order. Added keys go at the end.
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < body.size(); i++) {
            params.put(body.name(i), body.value(i));
        }
        return params;
    }

    static FormBody formBody(Map<String, String> params) {
        // The builder encodes the values again, so decoded text read by formParams goes back out
        // correctly encoded.
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        return builder.build();
    }
}
