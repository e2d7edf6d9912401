package com.base.track.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.ThreadPool;

/**
 * One request to the tracking collector: GET with query parameters, or POST when it has a body.
 * Answers arrive on a background thread. When the system property sdk.server.url is set, the
 * request goes to that scheme, host and port instead of the URL's own (its path and query stay).
 */
public class HttpClientUtils {
    /**
     * One client serves all requests, so connections are pooled. Its calls, and so the callbacks,
     * run on ThreadPool.background().
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .dispatcher(new Dispatcher(ThreadPool.background())).build();

    private final HttpUrl.Builder url;
    private final Request.Builder request = new Request.Builder();
    private RequestBody body;

    private HttpClientUtils(HttpUrl url) {
        this.url = url.newBuilder();
    }

    public static HttpClientUtils doRequest(String url) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, both here and for the
        // property.
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("sdk.server.url");
        if (server != null) {
            HttpUrl base = HttpUrl.get(server);
            // port() of a base without an explicit port is its scheme's default, so the URL's own
            // port is never kept.
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        return new HttpClientUtils(target);
    }

    public HttpClientUtils setParams(String name, String value) {
        // The value is encoded and appended; the same name twice sends both values.
        url.addQueryParameter(name, value);
        return this;
    }

    public HttpClientUtils setHeaders(String name, String value) {
        // header() replaces an earlier value of the same name.
        request.header(name, value);
        return this;
    }

    public HttpClientUtils setRequestBody(RequestBody body) {
        this.body = body;
        return this;
    }

    public void execute(final StringCallback callback) {
        // OkHttp rejects GET with a body and POST without one, so the method follows the body.
        // Calling execute again sends the same request again.
        request.url(url.build()).method(body == null ? "GET" : "POST", body);
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response is closed on every path, including when the callback throws.
                try (Response r = response) {
                    // The body is read whole; a response with no body gives an empty string.
                    String text = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) {
                        callback.onSuccess(text);
                    } else {
                        // Non-2xx statuses also count as failure, carrying the code and the body
                        // text.
                        callback.onFailure(new IOException("HTTP " + r.code() + ": " + text));
                    }
                }
            }
        });
    }
}
