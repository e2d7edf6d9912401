package com.calvalio.base;

/** Other names of ErrorHelper's two messages. */
public class ErrorMessages extends ErrorHelper {
    /**
     * This class extends ErrorHelper, so its two methods work under this name too.
     */
    public static String format(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }
}
