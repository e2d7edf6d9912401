package com.ixtano.hc.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes one instance per class name, by reflection, and hands the same one out again; null when the
 * class is absent or cannot be made.
 */
public class TFactory {
    /**
     * Guarded by the synchronized getClass, since a HashMap alone is not thread-safe.
     */
    private static final Map<String, Object> instances = new HashMap<>();

    public static synchronized Object getClass(String className) {
        Object instance = instances.get(className);
        if (instance == null) {
            try {
                instance = Class.forName(className).getDeclaredConstructor().newInstance();
                instances.put(className, instance);
            } catch (Throwable e) {
                // Failures are not cached, so each later call tries again.
                return null;
            }
        }
        return instance;
    }
}
