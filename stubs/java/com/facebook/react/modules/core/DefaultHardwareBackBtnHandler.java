package com.facebook.react.modules.core;

/** Stand-in for React Native's back-button hand-back: JS did not handle Back, so the host does. */
public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
