/*
 * Looks up resource IDs by name at runtime. Each method asks the context's Resources for a name of
 * one fixed type in the app's own package, so code can reach resources without compile-time R
 * references.
 */
package com.base.socializelib.utils;

import android.content.Context;

public class ResourceUtil {

    /**
     * Returned when the context is null; Resources.getIdentifier also returns 0 when no resource
     * of that name and type exists, so callers cannot tell the two cases apart.
     */
    private static final int DEFAULT_RES_VALUE = 0;

    /**
     * Example: id "main" resolves to the ID of layout/main in the context's package.
     */
    public static int getLayoutId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "layout", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getStringId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "string", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getDrawableId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "drawable", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getStyleId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "style", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    /**
     * Unlike the others this returns Object, so the int result or DEFAULT_RES_VALUE is boxed to
     * Integer and callers must cast it.
     */
    public static Object getStyleableId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "styleable", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getAnimId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "anim", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "id", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getColorId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "color", context.getPackageName()) : DEFAULT_RES_VALUE;
    }
    public static int getDimenId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "dimen", context.getPackageName()) : DEFAULT_RES_VALUE;
    }

    public static int getAttrId(Context context, String id) {
        return context != null ? context.getResources().getIdentifier(id, "attr", context.getPackageName()) : DEFAULT_RES_VALUE;
    }
}
