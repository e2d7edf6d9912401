package com.calvalio.base;

/** Other names of ErrorHelper's two messages. */
public class MessageUtils {
    /**
     * Gives the same text as ErrorHelper.fromFields for the same three fields.
     */
    public static String getCustomMessage(String serverMessage, String message, String code) {
        return ErrorHelper.fromFields(serverMessage, message, code);
    }
}
