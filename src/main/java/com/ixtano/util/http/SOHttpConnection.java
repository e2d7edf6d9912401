/*
 * get and post both pass their request to send, which runs it on a shared cached pool of daemon
 * threads and posts callbacks to the main looper. Each request opens a fresh connection with 8
 * second connect and read timeouts, and finally disconnects it. One of onSuccess, onCodeError or
 * onHttpError(e, false) runs, then onFinished; a throwing onSuccess adds onHttpError(t, true)
 * before onFinished.
 */
package com.ixtano.util.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request in the background and calls back on the main thread: onSuccess with the body of
 * a 200 reply, onCodeError for another status, onHttpError when it cannot be sent, then onFinished.
 */
public class SOHttpConnection {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "so-http");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void get(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        String query = params.getParamsStr();
        // A null query leaves the URL as it is. Otherwise the query is joined with & when the URL
        // already has a ?, so /p?a=1 plus b=2 gives /p?a=1&b=2.
        String url = query == null ? params.getUrl() : params.getUrl() + (params.getUrl().contains("?") ? "&" : "?") + query;
        send(url, "GET", null, callBack);
    }

    public static void post(Context context, SORequestParams params, SOCallBack.SOCommonCallBack<String> callBack) {
        // The parameter string becomes the form-encoded body; when it is null, nothing is written
        // and the POST goes out without a body.
        send(params.getUrl(), "POST", params.getParamsStr(), callBack);
    }

    public static StringBuilder obtainDatas(HttpURLConnection conn) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended without their line breaks, so a multi-line reply comes back
                // joined into one line.
                sb.append(line);
            }
        }
        return sb;
    }

    private static void send(String url, String method, String body, SOCallBack.SOCommonCallBack<String> callBack) {
        POOL.execute(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(method);
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                if (body != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream os = conn.getOutputStream()) {
                        os.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    // The body is read on the worker before posting, so the main-thread callback
                    // only gets a string and never touches the connection that finally
                    // disconnects.
                    String result = obtainDatas(conn).toString();
                    MAIN.post(() -> {
                        try {
                            callBack.onSuccess(result);
                        } catch (Throwable t) {
                            // A throw from onSuccess is reported with isOnCallback true, and
                            // onFinished still runs after it.
                            callBack.onHttpError(t, true);
                        }
                        callBack.onFinished();
                    });
                } else {
                    SOCallBack.CodeErrorException cex = new SOCallBack.CodeErrorException("HTTP " + code);
                    MAIN.post(() -> {
                        callBack.onCodeError(cex);
                        callBack.onFinished();
                    });
                }
            } catch (Exception e) {
                // Any failure above, from opening the connection to reading a 200 body, ends here
                // as onHttpError with isOnCallback false.
                MAIN.post(() -> {
                    callBack.onHttpError(e, false);
                    callBack.onFinished();
                });
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }
}
