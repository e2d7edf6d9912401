package com.ixtano.util.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object whose getStringDef gives "" for a missing or null key.
 */
public class SOMiddleJsonObject extends JSONObject {
    public SOMiddleJsonObject(String json) throws JSONException {
        super(json);
    }

    public String getStringDef(String key) {
        // isNull covers both a missing key and JSON null, which optString would turn into "null".
        return isNull(key) ? "" : optString(key);
    }
}
