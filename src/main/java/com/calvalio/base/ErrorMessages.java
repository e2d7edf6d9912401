package com.calvalio.base;

import com.http.lib.exception.HttpException;

/** Other names of ErrorHelper's two messages. */
public class ErrorMessages {
    public static String format(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }

    public static String fromException(HttpException e) {
        return ErrorHelper.fromException(e);
    }
}
