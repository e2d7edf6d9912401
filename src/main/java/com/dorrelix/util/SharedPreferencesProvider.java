/*
 * Wraps one Android SharedPreferences file, named by SHARE_PREFERENCE and opened in private mode,
 * behind a lazily created singleton with typed put, get, remove and clear methods. init stores the
 * application context in a static field, and the constructor uses that context to open the file
 * and create a single editor that every write method reuses. Each public method first hands its
 * arguments to PatchProxy.proxy; when the returned result reports isSupported, the method returns
 * that result, or simply returns, without touching the preferences. Every write calls apply right
 * after its change, so each put, remove or clear is applied on its own.
 */
package com.dorrelix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Set;

public class SharedPreferencesProvider {
    public static final String SHARE_PREFERENCE = "sharePreference";

    /**
     * Passed as the redirect argument to every PatchProxy.proxy call below; the shown methods only
     * read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SuppressLint("StaticFieldLeak")
    public static Context mContext;

    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    @SuppressLint("StaticFieldLeak")
    public static SharedPreferencesProvider mInstance;

    public static SharedPreferencesProvider getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 8181, new Class[0],
                SharedPreferencesProvider.class);
        if (result.isSupported) {
            return (SharedPreferencesProvider) result.result;
        }
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one. init must have
        // run before the first call, because the instance is never rebuilt and a null context
        // leaves its preferences and editor null.
        if (mInstance == null) {
            synchronized (SharedPreferencesProvider.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesProvider();
                }
            }
        }
        return mInstance;
    }

    public static void init(Context ctx) {
        if (PatchProxy.proxy(new Object[]{ctx}, null, changeQuickRedirect, true, 8182, new Class[]{Context.class},
                void.class).isSupported) {
            return;
        }
        // Keeping the application context instead of ctx keeps a short-lived context out of a
        // static field; ctx itself must not be null.
        mContext = ctx.getApplicationContext();
    }

    @SuppressLint("CommitPrefEdits")
    public SharedPreferencesProvider() {
        // Without a context both fields stay null, and any later put or get on this object throws
        // NullPointerException.
        if (mContext == null) return;
        sharedPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);
        // One editor is shared by all writes, and each write method applies its own change at
        // once.
        editor = sharedPreferences.edit(); //获取编辑器
    }

    public void putInt(String key, int value) {
        if (PatchProxy.proxy(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 8183,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getInt right after this call already sees the new value.
        editor.apply();
    }

    public void putString(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 8184,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        editor.putString(key, value);
        editor.apply();
    }

    public void putBoolean(String key, boolean value) {
        if (PatchProxy.proxy(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                8185, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putLong(String key, Long value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 8186,
                new Class[]{String.class, Long.class}, void.class).isSupported) {
            return;
        }
        // A null value fails here when it is unboxed for editor.putLong.
        editor.putLong(key, value);
        editor.apply();
    }

    public void putStringSet(String key, Set<String> values) {
        if (PatchProxy.proxy(new Object[]{key, values}, this, changeQuickRedirect, false, 8187,
                new Class[]{String.class, Set.class}, void.class).isSupported) {
            return;
        }
        editor.putStringSet(key, values);
        editor.apply();
    }

    public void putFloat(String key, float value) {
        if (PatchProxy.proxy(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 8188,
                new Class[]{String.class, float.class}, void.class).isSupported) {
            return;
        }
        editor.putFloat(key, value);
        editor.apply();
    }

    public void remove(String key) {
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 8189, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        editor.remove(key);
        editor.apply();
    }

    /**
     * The first argument is the preference key; defaultValue is returned when that key is absent,
     * and the int result is boxed into an Integer.
     */
    public Integer getInt(String value, int defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Integer(defaultValue)}, this,
                changeQuickRedirect, false, 8191, new Class[]{String.class, int.class}, Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return sharedPreferences.getInt(value, defaultValue);
    }

    public String getString(String value, String defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, defaultValue}, this, changeQuickRedirect, false,
                8193, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return sharedPreferences.getString(value, defaultValue);
    }

    public Boolean getBoolean(String value, boolean defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Byte(defaultValue ? (byte) 1 : (byte) 0)},
                this, changeQuickRedirect, false, 8195, new Class[]{String.class, boolean.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return sharedPreferences.getBoolean(value, defaultValue);
    }

    public Long getLong(String value, long defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Long(defaultValue)}, this,
                changeQuickRedirect, false, 8194, new Class[]{String.class, long.class}, Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return sharedPreferences.getLong(value, defaultValue);
    }

    public Float getFloat(String value, float defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, new Float(defaultValue)}, this,
                changeQuickRedirect, false, 8192, new Class[]{String.class, float.class}, Float.class);
        if (result.isSupported) {
            return (Float) result.result;
        }
        return sharedPreferences.getFloat(value, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String value, Set<String> defaultValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{value, defaultValue}, this, changeQuickRedirect, false,
                8196, new Class[]{String.class, Set.class}, Set.class);
        if (result.isSupported) {
            return (Set<String>) result.result;
        }
        // defaultValue, which may be null, is returned when the key is absent.
        return sharedPreferences.getStringSet(value, defaultValue);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8190, new Class[0], void.class).isSupported) {
            return;
        }
        // Removes every key in the file, including ones written by other code that opens the same
        // file name.
        editor.clear();
        editor.apply();
    }
}
