package com.ixtano.util.http;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * A request: its URL and its parameters, form-encoded. When the system property sdk.server.url is
 * set, it replaces the scheme, host and port of the URL (the path stays), so that every request of
 * this layer goes to that server.
 */
public class SORequestParams {
    private final String url;
    private final String paramsStr;

    public SORequestParams(String url, Map<String, String> params) {
        String base = System.getProperty("sdk.server.url");
        // Only scheme, host and port are swapped; the path and query stay. base is used as a regex
        // replacement, so a $ or \ in it is read specially.
        this.url = TextUtils.isEmpty(base) || url == null ? url : url.replaceFirst("^[a-zA-Z]+://[^/?#]+", base);
        // No params gives null, which get reads as no query and post as no body.
        if (params == null || params.isEmpty()) {
            paramsStr = null;
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys and values are percent-encoded, and a null value is sent as key=.
            sb.append(Uri.encode(entry.getKey())).append('=').append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        paramsStr = sb.toString();
    }

    public String getUrl() {
        return url;
    }

    public String getParamsStr() {
        return paramsStr;
    }
}
