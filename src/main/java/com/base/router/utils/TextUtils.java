package com.base.router.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class TextUtils {
    /** The query parameters of a URI, decoded; of a repeated key the first value is kept. */
    public static Map<String, String> splitQueryParameters(Uri uri) {
        // LinkedHashMap keeps the parameters in the order the URI lists their names.
        Map<String, String> parameters = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameter(name));
        }
        return parameters;
    }
}
