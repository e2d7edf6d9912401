package com.bsgamesdk.android.callbacklistener;

/** An error code and message that the channel SDK hands to its listeners. */
public class BSGameSdkError {
    /**
     * Both fields are set once in the constructor and never changed. The message may be null.
     */
    private final int errorCode;
    private final String errorMessage;

    public BSGameSdkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
