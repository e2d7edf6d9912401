package com.base.bgcplugin.exception;

/** A plugin or the plugin framework could not be set up. */
public class InitializationException extends Exception {
    /**
     * Checked: callers must catch or declare it.
     */
    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
