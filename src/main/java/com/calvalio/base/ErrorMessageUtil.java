/*
 * Two forwarders; pickMessage keeps ErrorHelper's choice order: server message first, then
 * message, then the generic text.
 */
package com.calvalio.base;

import com.http.lib.exception.HttpException;

/** Other names of ErrorHelper's two messages. */
public class ErrorMessageUtil {
    public static String getErrorMessage(HttpException e) {
        return ErrorHelper.fromException(e);
    }

    public static String pickMessage(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }
}
