package com.http.lib.exception;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * A failed request: a code with a message. Codes 6 and 7 are the signature and nonce mismatches
 * that Request reports; handleException gives 1 for a timeout, 2 for another I/O failure and 3 for
 * anything else.
 */
public class HttpException extends Exception {
    public final int errorCode;

    public HttpException(Throwable cause, String message) {
        this(cause, message, 3);
    }

    public HttpException(Throwable cause, String message, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public static HttpException handleException(Throwable t) {
        if (t instanceof HttpException) {
            // Existing codes pass through unchanged.
            return (HttpException) t;
        }
        // SocketTimeoutException is an IOException, so it is tested first to get 1.
        int code = t instanceof SocketTimeoutException ? 1 : t instanceof IOException ? 2 : 3;
        // String.valueOf turns a null message into the text "null".
        return new HttpException(t, String.valueOf(t.getMessage()), code);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
