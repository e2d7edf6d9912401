/*
 * Wraps any failure of the plugin framework in PluginException while keeping the original as its
 * cause.
 */
package com.base.bgcplugin.exception;

/** A failure of the plugin framework. */
public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }

    public PluginException(String message, Throwable cause) {
        super(message, cause);
    }

    public static PluginException convert(Throwable t) {
        // Returns an existing PluginException unchanged. Anything else is wrapped, and a null
        // message becomes the text "null".
        return t instanceof PluginException ? (PluginException) t : new PluginException(String.valueOf(t.getMessage()), t);
    }
}
