/*
 * Reasons a redirect can fail, each with a string code and a message.
 */
package com.base.redirect;

/** Why a redirect failed: the code and message handed to NavigationCallback.redirectFailure. */
public enum RedirectException {
    /**
     * The codes run from "1001" to "1004" in declaration order.
     */
    PARAM_ERROR("1001", "invalid redirect parameters"),
    URL_ERROR("1002", "no app can open the url"),
    INSIDE_ERROR("1003", "the page is not in the router"),
    REDIRECT_TPE_ERROR("1004", "unknown redirect type");

    private final String code;
    private final String message;

    RedirectException(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
