package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Stand-in for React Native's root view: the view a JS app component is run into (no JS runs here). */
public class ReactRootView extends FrameLayout {
    private String jsModuleName;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        // Only the name is kept here; React Native also starts creating the context and runs the
        // app.
        this.jsModuleName = moduleName;
    }

    public void unmountReactApplication() {
    }

    public String getJSModuleName() {
        return jsModuleName;
    }
}
