package com.calvalio.base.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvalio.base.utils.CommonUtils;

/**
 * The SDK's local key-value store (the app's preferences "gsc_store"): cached configs, flags such as
 * "activate", the country list. CacheStore, ConfigDb and ConfigStore are other names of it.
 */
public class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on each call, so the application must be set before any read or write.
     */
    private SharedPreferences prefs() {
        return CommonUtils.getApplication().getSharedPreferences("gsc_store", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives null.
        return prefs().getString(key, null);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; reads in this process see the value at once.
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void setFlag(String key) {
        prefs().edit().putBoolean(key, true).apply();
    }

    public boolean getFlag(String key) {
        // A flag never set reads false; setFlag can only set it to true.
        return prefs().getBoolean(key, false);
    }

    public String get(String key) {
        // These four are other names of the getters and setters above.
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean isEnabled(String key) {
        return getFlag(key);
    }

    public boolean getBoolean(String key) {
        return getFlag(key);
    }
}
