package com.base.bgcplugin.exception;

/** A failure reading or writing the plugin framework's local store; the message names the operation. */
public class LocalStoreException extends Exception {
    /**
     * Unrelated to InitializationException and PluginException. The operation is the message, and
     * the cause is kept.
     */
    public LocalStoreException(String operation, Throwable cause) {
        super(operation, cause);
    }
}
