package com.ixtano.hc.u;

import com.ixtano.util.http.SOMiddleJsonObject;

import org.json.JSONException;

public class HCJSONObject extends SOMiddleJsonObject {
    public HCJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * The value of valueKey, only while flagKey holds the expected value; else "".
     */
    public String getCompareStringDef(String flagKey, String valueKey, String expected) {
        // expected must not be null, or this throws; a missing flagKey reads as "".
        return expected.equals(getStringDef(flagKey)) ? getStringDef(valueKey) : "";
    }
}
