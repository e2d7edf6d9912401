package com.base.bgcplugin.framework.compatibility;

import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/**
 * Replaces LayoutInflater's process-wide cache of view constructors (up to API 23). That cache is
 * keyed by class name only, so a plugin's view would be built with the constructor of a same-named
 * class from another class loader; this map drops a cached constructor whose class loader is not
 * the system's or the host's.
 */
public class InflaterSysCacheConstructorMap extends HashMap<String, Constructor<? extends View>> {
    @Override
    public Constructor<? extends View> get(Object key) {
        Constructor<? extends View> constructor = super.get(key);
        // Only constructors from View's loader or the host's loader stay cached. A plugin's
        // constructor is dropped, and null makes the inflater treat the name as uncached, so it
        // looks the class up again.
        if (constructor != null) {
            ClassLoader loader = constructor.getDeclaringClass().getClassLoader();
            if (loader != View.class.getClassLoader() && loader != InflaterSysCacheConstructorMap.class.getClassLoader()) {
                remove(key);
                return null;
            }
        }
        return constructor;
    }
}
