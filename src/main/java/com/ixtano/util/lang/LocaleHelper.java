/*
 * Keeps the player's chosen language and nation in the SDK's private preferences file, behind one
 * shared instance. getLocale reads the stored language tag and falls back to mDefault when no tag
 * is stored or no context is given. The setters write with apply, so the new value is visible to
 * the next read at once while the disk write happens later.
 */
package com.ixtano.util.lang;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixtano.util.config.Config;

import java.util.Locale;

/**
 * The language and nation the player chose, kept in the SDK's preferences; unset, the device's.
 */
public class LocaleHelper {
    private static final LocaleHelper instance = new LocaleHelper();
    private Locale mDefault = Locale.getDefault();

    public static LocaleHelper getInstance() {
        return instance;
    }

    public void setDefaultLanguage(Locale locale) {
        mDefault = locale;
    }

    public Locale getLocale(Context context) {
        // A null context is read as an empty tag, so the default locale is returned; getNation and
        // the setters do not guard against null like this.
        String language = context == null ? "" : prefs(context).getString(Config.SP_LANGUAGE, "");
        return TextUtils.isEmpty(language) ? mDefault : Locale.forLanguageTag(language);
    }

    public String getLanguage(Context context) {
        return getLocale(context).getLanguage();
    }

    public void setLanguage(Context context, String language) {
        prefs(context).edit().putString(Config.SP_LANGUAGE, language).apply();
    }

    public String getNation(Context context) {
        // With nothing stored, the nation reads as "default".
        return prefs(context).getString(Config.SP_NATION, "default");
    }

    public void setNation(Context context, String nation) {
        prefs(context).edit().putString(Config.SP_NATION, nation).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Config.SDK_SP_NAME, Context.MODE_PRIVATE);
    }
}
