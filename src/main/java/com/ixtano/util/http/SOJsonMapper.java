package com.ixtano.util.http;

import android.text.TextUtils;

import org.json.JSONException;

/**
 * Reads the game server's reply {"errcode":0,"msg":..,"data":..} into {msg, data, code}; any other
 * errcode is an error carrying the server's msg.
 */
public class SOJsonMapper {
    public static String[] fromJson(String json) throws SOContentEmptyException, SOServertReturnErrorException, JSONException {
        if (TextUtils.isEmpty(json)) {
            throw new SOContentEmptyException("reply");
        }
        SOMiddleJsonObject reply = new SOMiddleJsonObject(json);
        String code = reply.getStringDef("errcode");
        // errcode is compared as text, so only "0" passes; a missing errcode reads "" and fails.
        if (!"0".equals(code)) {
            throw new SOServertReturnErrorException(reply.getStringDef("msg"));
        }
        // The order is msg, data, code. data comes back as text even when it holds an object.
        return new String[]{reply.getStringDef("msg"), reply.getStringDef("data"), code};
    }
}
