package com.ixtano.util.http;

/**
 * The server answered with an error; the message is the server's own text.
 */
public class SOServertReturnErrorException extends Exception {
    /**
     * msg becomes the exception's message, so getMessage returns the server's own text.
     */
    public SOServertReturnErrorException(String msg) {
        super(msg);
    }
}
