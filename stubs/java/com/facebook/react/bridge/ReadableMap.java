package com.facebook.react.bridge;

/** Stand-in for React Native's bridge (needs RN's native runtime): a map handed over from JS. */
public interface ReadableMap {
    boolean hasKey(String name);

    int getInt(String name);
}
