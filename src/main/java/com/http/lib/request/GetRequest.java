/*
 * GET variant of Request. It has no body, so buildRequest ignores its argument and puts every
 * param into the query of currentUrl plus requestPath, along with the shared headers and tag.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/** A GET to currentUrl + requestPath with the params in the query. */
public class GetRequest extends Request {
    public GetRequest(String url) {
        super(url);
    }

    public GetRequest(List<String> urls) {
        super(urls);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public RequestBody generateRequestBody() {
        return null;
    }

    @Override
    public okhttp3.Request buildRequest(RequestBody body) {
        // A null requestPath means currentUrl alone, and HttpUrl.get throws on a malformed URL.
        // String.valueOf turns a null param value into the text "null".
        HttpUrl.Builder url = HttpUrl.get(currentUrl + (requestPath == null ? "" : requestPath)).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new okhttp3.Request.Builder().url(url.build()).headers(Headers.of(headers)).tag(tag).get().build();
    }
}
