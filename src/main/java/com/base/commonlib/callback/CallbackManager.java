package com.base.commonlib.callback;

import android.os.Bundle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands results between SDK parts by key: a part registers a DataCallback under a key, and another
 * fires the key with a Bundle. A key holds one callback; registering again replaces it, and firing a
 * key that nobody registered does nothing.
 */
public class CallbackManager {
    private static final CallbackManager INSTANCE = new CallbackManager();
    /**
     * A ConcurrentHashMap lets keys be registered and fired from different threads. It rejects a
     * null key or callback with a NullPointerException.
     */
    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    public interface DataCallback {
        void callback(Bundle bundle);
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String key, DataCallback callback) {
        callbacks.put(key, callback);
    }

    /** The side that fires keys. */
    public CallbackManager getCallback() {
        return this;
    }

    /** Delivers the bundle to the callback registered under key, on the calling thread. */
    public void callback(String key, Bundle bundle) {
        // A callback stays registered after firing, so the same key can fire it again.
        DataCallback callback = callbacks.get(key);
        if (callback != null) {
            callback.callback(bundle);
        }
    }
}
