package com.calvalio.base;

import android.text.TextUtils;

import com.http.lib.exception.HttpException;

/**
 * The message shown for a failed call: the server's own message if it gave one, else the reply's
 * message, else a generic one; the code follows in brackets. ErrorMessageUtils, ErrorMessageUtil,
 * ErrorMessageHelper, ErrorMessages, ErrorUtils and MessageUtils hand on to these two methods.
 */
public class ErrorHelper {
    public static String fromFields(String serverMessage, String message, String code) {
        // Empty and null count the same. Example: ("", "bad token", "1001") gives "bad
        // token(1001)".
        String text = !TextUtils.isEmpty(serverMessage) ? serverMessage : !TextUtils.isEmpty(message) ? message : "网络异常，请重试";
        return TextUtils.isEmpty(code) ? text : text + "(" + code + ")";
    }

    public static String fromException(HttpException e) {
        // Only the code is known, so the result is the generic text with the code in brackets.
        return fromFields("", "", String.valueOf(e.getErrorCode()));
    }
}
