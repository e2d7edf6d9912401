/*
 * Forwarders only: an HttpException gives the generic text with its error code in brackets, such
 * as 网络异常，请重试(500).
 */
package com.calvalio.base;

import com.http.lib.exception.HttpException;

/** Other names of ErrorHelper's two messages. */
public class ErrorMessageHelper {
    public static String fromHttpException(HttpException e) {
        return ErrorHelper.fromException(e);
    }

    public static String fromServerResponse(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }
}
