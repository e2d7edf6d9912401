package com.facebook.react.bridge;

/** Stand-in for React Native's bridge (needs RN's native runtime): a Java module that JS reaches by its name. */
public interface NativeModule {
    String getName();
}
