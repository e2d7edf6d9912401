package com.base.bgcplugin.exception;

/** Something the plugin framework loads from the host could not be had. */
public class LoadException extends InitializationException {
    /**
     * Message-only form, with no cause kept; still an InitializationException.
     */
    public LoadException(String message) {
        super(message);
    }
}
