package unnamed;

import android.app.IActivityManager;

import com.base.bgcplugin.framework.InstalledPluginManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Stands between the app and the system's activity manager once the framework is hooked. The calls
 * go on to the original manager unchanged; the plugin manager is kept for the calls that concern a
 * plugin's components.
 */
public class ActivityManagerProxy implements InvocationHandler {
    public final IActivityManager origin;
    public final InstalledPluginManager pluginManager;

    public ActivityManagerProxy(IActivityManager origin, InstalledPluginManager pluginManager) {
        this.origin = origin;
        this.pluginManager = pluginManager;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            // Every call goes to origin with its arguments as given. pluginManager is held but not
            // consulted here.
            return method.invoke(origin, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the caller sees what origin itself threw, not an
            // InvocationTargetException.
            throw e.getCause();
        }
    }
}
