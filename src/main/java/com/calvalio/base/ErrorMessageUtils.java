/*
 * Seven static forwarders to ErrorHelper: three take an HttpException, four take the reply's three
 * fields. It also extends ErrorHelper, so fromFields and fromException can be called through it as
 * well.
 */
package com.calvalio.base;

import com.http.lib.exception.HttpException;

/** Other names of ErrorHelper's two messages. */
public class ErrorMessageUtils extends ErrorHelper {
    public static String fromHttpException(HttpException e) {
        return ErrorHelper.fromException(e);
    }

    /**
     * An empty code drops the brackets: ("", "Bad", "") gives "Bad", while ("Srv", "Bad", "7")
     * gives "Srv(7)".
     */
    public static String build(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }

    public static String getErrorMessage(HttpException e) {
        return ErrorHelper.fromException(e);
    }

    public static String buildErrorMessage(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }

    public static String getServerErrorMessage(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }

    /**
     * Same result as getErrorMessage and fromHttpException above.
     */
    public static String getHttpErrorMessage(HttpException e) {
        return ErrorHelper.fromException(e);
    }

    public static String buildMessage(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }
}
