package com.base.bgcplugin.exception;

/** A hook of the plugin framework into the host's runtime could not be installed. */
public class HookException extends InitializationException {
    /**
     * A subclass of InitializationException, so catching that type also catches this one.
     */
    public HookException(String message) {
        super(message);
    }

    public HookException(String message, Throwable cause) {
        super(message, cause);
    }
}
