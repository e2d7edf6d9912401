package com.facebook.react.bridge;

import android.content.Context;

/** Stand-in for React Native's bridge (needs RN's native runtime): the React context on the application context. */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
