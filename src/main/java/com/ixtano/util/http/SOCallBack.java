package com.ixtano.util.http;

/**
 * Callbacks of SOHttpConnection.
 */
public class SOCallBack {

    /**
     * Called on the main thread. onFinished comes last, once, after whichever other callback
     * fired.
     */
    public interface SOCommonCallBack<T> {
        void onSuccess(T result);

        /**
         * isOnCallback: the error was thrown by onSuccess itself.
         */
        void onHttpError(Throwable ex, boolean isOnCallback);

        void onCodeError(CodeErrorException cex);

        void onFinished();
    }

    /**
     * The server answered with an HTTP status other than 200.
     */
    public static class CodeErrorException extends Exception {
        public CodeErrorException(String msg) {
            super(msg);
        }
    }
}
