package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's instance manager (the real one needs RN's native runtime). It makes
 * the React context and its CatalystInstance with the given native modules, tells its listeners on
 * the main thread, as RN does, and follows the host Activity's lifecycle. Like RN, it refuses to
 * start before SoLoader.init.
 */
public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final Context context;
    private final List<Class<? extends NativeModule>> moduleClasses;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private volatile ReactContext currentContext;
    private boolean started;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backBtnHandler;

    public ReactInstanceManager(Context context, List<Class<? extends NativeModule>> moduleClasses) {
        this.context = context.getApplicationContext();
        this.moduleClasses = new ArrayList<>(moduleClasses);
    }

    public ReactContext getCurrentReactContext() {
        return currentContext;
    }

    public synchronized boolean hasStartedCreatingInitialContext() {
        return started;
    }

    public synchronized void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    public void createReactContextInBackground() {
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }
        if (!SoLoader.isInitialized()) {
            throw new IllegalStateException("SoLoader.init was not called");
        }
        // Here the context is built on the calling thread before returning, unlike React Native,
        // which builds it on a background thread; only the listener call is posted to the main
        // thread.
        ReactApplicationContext reactContext = new ReactApplicationContext(context);
        reactContext.initializeWithInstance(new CatalystInstance(reactContext, moduleClasses));
        currentContext = reactContext;
        new Handler(Looper.getMainLooper()).post(() -> {
            List<ReactInstanceEventListener> toCall;
            synchronized (this) {
                toCall = new ArrayList<>(listeners);
            }
            for (ReactInstanceEventListener listener : toCall) {
                listener.onReactContextInitialized(reactContext);
            }
        });
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        backBtnHandler = handler;
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backBtnHandler = null;
        }
    }

    /** No JS runs here to take the Back press, so it goes back to the host at once. */
    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }
}
