/*
 * Four forwarders, two for each kind of input; it does not extend ErrorHelper, so only these names
 * reach it through this class.
 */
package com.calvalio.base;

import com.http.lib.exception.HttpException;

/** Other names of ErrorHelper's two messages. */
public class ErrorUtils {
    public static String buildError(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }

    /**
     * The int code is turned into text, so even a code of 0 shows as (0).
     */
    public static String parseError(HttpException e) {
        return ErrorHelper.fromException(e);
    }

    public static String formatErrorMessage(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }

    public static String getErrorMessage(HttpException e) {
        return ErrorHelper.fromException(e);
    }
}
