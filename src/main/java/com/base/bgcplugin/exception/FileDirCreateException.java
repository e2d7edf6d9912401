package com.base.bgcplugin.exception;

import java.io.File;

/** A folder of the plugin framework could not be created. */
public class FileDirCreateException extends InitializationException {
    public FileDirCreateException(File dir) {
        // The message carries the folder's path.
        super("can't create dir " + dir);
    }
}
