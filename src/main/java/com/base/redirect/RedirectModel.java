/*
 * Describes one navigation target as a redirect type, a URL, an optional target package and a
 * parameter map, built with chained setters that each return the same instance. An optional
 * backupModel, set by demotion, holds a fallback target. navigation hands the whole model, the
 * context and the callback to RedirectManager.
 */
package com.base.redirect;

import android.content.Context;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.NavigationCallback;
import unnamed.RedirectManager;

public class RedirectModel implements Serializable {

    public int redirectType;
    public String redirectUrl;
    public String targetPackageName;
    /**
     * Values may be of any type; serializing the model only succeeds if every value put here is
     * serializable.
     */
    public Map<String, Object> params = new HashMap<>(3);
    public RedirectModel backupModel;

    public RedirectModel() {
    }

    public RedirectModel(int redirectType, String redirectUrl, Map<String, Object> params) {
        this.redirectType = redirectType;
        this.redirectUrl = redirectUrl;
        if (params != null) {
            // Entries are copied, so later changes to the caller's map do not reach this model.
            this.params.putAll(params);
        }
    }

    public RedirectModel(int redirectType, String redirectUrl) {
        this(redirectType, redirectUrl, null);
    }

    public RedirectModel demotion(int type, String url, Map<String, Object> params, String targetPackageName) {
        // Returns this, not the backup, so chaining continues on the primary model; calling it
        // again replaces the previous backup.
        backupModel = new RedirectModel(type, url, params);
        backupModel.targetPackageName = targetPackageName;
        return this;
    }

    public RedirectModel withString(String key, String value) {
        // A put overwrites any existing value under the same key.
        params.put(key, value);
        return this;
    }

    public RedirectModel withInt(String key, int value) {
        params.put(key, value);
        return this;
    }

    public RedirectModel withMap(Map<String, Object> map) {
        if (map != null) {
            params.putAll(map);
        }
        return this;
    }

    /**
     * launch without a {@link Context}.
     */
    public void navigation() {
        navigation(null);
    }

    /**
     * launch with {@link Context}.
     */
    public void navigation(Context context) {
        navigation(context, null);
    }

    /**
     * launch with {@link Context} and {@link NavigationCallback}.
     *
     * @param context
     * @param callback may be null
     */
    public void navigation(Context context, NavigationCallback callback) {
        RedirectManager.getInstance().redirect(context, this, callback);
    }

    public RedirectModel targetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
        return this;
    }
}
