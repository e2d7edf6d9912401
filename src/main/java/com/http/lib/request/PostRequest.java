/*
 * POST variant of Request. generateRequestBody returns an explicitly set requestBody or else a
 * form body built from the params, and buildRequest posts that body to currentUrl plus requestPath
 * with the shared headers and tag.
 */
package com.http.lib.request;

import com.http.lib.model.HttpMethod;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.RequestBody;

/** A POST to currentUrl + requestPath whose default body is the params, form-encoded. */
public class PostRequest extends Request {
    public PostRequest(String url) {
        super(url);
    }

    public PostRequest(List<String> urls) {
        super(urls);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    public RequestBody generateRequestBody() {
        // A caller-set body wins, and the params are then not written into any form.
        if (requestBody != null) {
            return requestBody;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // String.valueOf makes a null value the text "null".
            String value = String.valueOf(param.getValue());
            // alreadyEncoded params go in as given; otherwise FormBody percent-encodes both key
            // and value.
            if (alreadyEncoded) {
                form.addEncoded(param.getKey(), value);
            } else {
                form.add(param.getKey(), value);
            }
        }
        return form.build();
    }

    @Override
    public okhttp3.Request buildRequest(RequestBody body) {
        return createRequest(body);
    }

    public okhttp3.Request createRequest(RequestBody body) {
        // Unlike GetRequest, no params go into the URL; post needs a non-null body, such as
        // generateRequestBody's result.
        return new okhttp3.Request.Builder().url(currentUrl + (requestPath == null ? "" : requestPath))
                .headers(Headers.of(headers)).tag(tag).post(body).build();
    }
}
