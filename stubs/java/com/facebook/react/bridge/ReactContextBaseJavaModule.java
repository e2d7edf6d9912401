package com.facebook.react.bridge;

/** Stand-in for React Native's bridge (needs RN's native runtime): a native module bound to the app's React context. */
public abstract class ReactContextBaseJavaModule implements NativeModule {
    /**
     * The context is dropped here; React Native keeps it for getReactApplicationContext.
     */
    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    }
}
