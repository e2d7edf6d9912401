package com.tencent.tauth;

/** Stand-in for the QQ open SDK's error answer: the message that the QQ app sent back. */
public class UiError {
    public String errorMessage;

    /**
     * Only the message is kept; the QQ SDK's UiError also carries errorCode and errorDetail.
     */
    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
