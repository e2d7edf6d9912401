package com.facebook.soloader;

import android.content.Context;

/**
 * Stand-in for React Native's native-library loader. The real one unpacks and loads RN's .so files;
 * a JVM has none to load, so this only remembers that the app initialised it.
 */
public class SoLoader {
    private static Context context;

    public static void init(Context context, boolean nativeExopackage) {
        SoLoader.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
