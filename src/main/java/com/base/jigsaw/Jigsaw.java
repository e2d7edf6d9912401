package com.base.jigsaw;

/**
 * Remote page configs (a page described by the server, shown in place of a native one). This
 * bundle loads none, so getViewConfig gives null and the native pages open.
 */
public class Jigsaw {
    private static final Jigsaw INSTANCE = new Jigsaw();

    public interface ViewConfig {
        boolean isOpen();
    }

    public static Jigsaw getInstance() {
        return INSTANCE;
    }

    public ViewConfig getViewConfig() {
        // Always null, so callers must check for null before calling isOpen.
        return null;
    }
}
