/*
 * Every lookup goes through getRes, which asks the app's own package for a resource of the given
 * name and type, and gives 0 for a null context. S and getRes4LocaleStr return "" when the id is
 * 0, before the context is used, so a null context also yields "".
 */
package com.ixtano.util.common;

import android.content.Context;
import android.content.res.Configuration;

import com.ixtano.util.lang.LocaleHelper;

/**
 * Looks up the app's resources by name; a missing resource gives id 0 and text "".
 */
public class SOCommonUtil {

    public static boolean hasContext(Context context) {
        return context != null;
    }

    public static String S(Context context, String name) {
        int id = getRes4Str(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The string in the language chosen through LocaleHelper.
     */
    public static String getRes4LocaleStr(Context context, String name) {
        int id = getRes4Str(context, name);
        if (id == 0) {
            return "";
        }
        // The change is made on a copy of the configuration, so the app's own resources keep their
        // locale; only the derived context reads the string in the chosen language.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(LocaleHelper.getInstance().getLocale(context));
        return context.createConfigurationContext(config).getString(id);
    }

    public static int getRes4Str(Context context, String name) {
        return getRes(context, name, "string");
    }

    public static int getRes4Dra(Context context, String name) {
        return getRes(context, name, "drawable");
    }

    public static int getRes4Mip(Context context, String name) {
        return getRes(context, name, "mipmap");
    }

    public static int getRes4Lay(Context context, String name) {
        return getRes(context, name, "layout");
    }

    public static int getRes4Id(Context context, String name) {
        return getRes(context, name, "id");
    }

    public static int getRes4Sty(Context context, String name) {
        return getRes(context, name, "style");
    }

    private static int getRes(Context context, String name, String type) {
        if (!hasContext(context)) {
            return 0;
        }
        // getIdentifier searches by name, so an unknown name returns 0 instead of throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
