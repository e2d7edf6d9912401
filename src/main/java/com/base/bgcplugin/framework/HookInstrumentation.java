/*
 * An intent is treated as a plugin launch when its extras have isPlugin set to true and
 * target.package names a plugin that pluginManager returns. target.activity then names the real
 * Activity class. newActivity builds that class with the plugin's class loader.
 * callActivityOnCreate prepares the activity before the original instrumentation creates it.
 * Starts first pass through pluginManager, and every other case goes to origin or originCallback.
 */
package com.base.bgcplugin.framework;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.base.bgcplugin.utils.Reflector;

/**
 * Takes the host's Instrumentation place and its main Handler's callback: Activity starts are
 * rewritten to the host's stub Activities (InstalledPluginManager.markIntentIfNeeded), and a stub
 * that the system launches is built as the plugin's Activity, from the plugin's class loader, with
 * the plugin's resources. Everything else goes to the original instrumentation and callback.
 */
public class HookInstrumentation extends Instrumentation implements Handler.Callback {
    public final InstalledPluginManager pluginManager;
    public final Instrumentation origin;
    public Handler.Callback originCallback;

    public HookInstrumentation(InstalledPluginManager pluginManager, Instrumentation origin) {
        this.pluginManager = pluginManager;
        this.origin = origin;
    }

    public void setOriginCallback(Handler.Callback originCallback) {
        this.originCallback = originCallback;
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent intent, int requestCode, Bundle options) {
        // Both calls change the intent in place, so origin receives the transformed and marked
        // intent.
        pluginManager.transformIntent(intent);
        pluginManager.markIntentIfNeeded(intent);
        return origin.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // The package extra is read only when isPlugin is true. If no loaded plugin is returned,
        // the normal creation path below is taken.
        LoadedPlugin plugin = intent.getBooleanExtra("isPlugin", false)
                ? pluginManager.getLoadedPlugin(intent.getStringExtra("target.package")) : null;
        if (plugin == null) {
            return origin.newActivity(cl, className, intent);
        }
        // Extras are unmarshalled with the plugin's class loader, so Parcelable extras whose
        // classes live in the plugin can be read.
        intent.setExtrasClassLoader(plugin.getClassLoader());
        // Builds the class named by target.activity instead of the className that the system asked
        // for.
        return origin.newActivity(plugin.getClassLoader(), intent.getStringExtra("target.activity"), intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        Intent intent = activity.getIntent();
        LoadedPlugin plugin = intent != null && intent.getBooleanExtra("isPlugin", false)
                ? pluginManager.getLoadedPlugin(intent.getStringExtra("target.package")) : null;
        if (plugin != null) {
            try {
                // Runs before origin.callActivityOnCreate, so the activity's own onCreate sees the
                // context, application and theme set in this block.
                Reflector.e(activity).a("mBase").d(new PluginContext(plugin, activity.getBaseContext()));
                Reflector.e(activity).a("mApplication").d(plugin.getApplication());
                ActivityInfo info = plugin.getActivityInfo(new ComponentName(plugin.getPackageName(),
                        intent.getStringExtra("target.activity")));
                // The theme is applied only when the plugin declares a nonzero theme for
                // target.activity; otherwise the activity keeps the theme it already has.
                if (info != null && info.theme != 0) {
                    activity.setTheme(info.theme);
                }
            } catch (Exception e) {
                // Any failure here fails the launch, rather than letting onCreate run on an
                // activity that was only partly set up.
                throw new RuntimeException("can't attach plugin activity " + activity, e);
            }
        }
        origin.callActivityOnCreate(activity, icicle);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false when there is no original callback, which lets the Handler fall through to
        // its own handleMessage.
        return originCallback != null && originCallback.handleMessage(msg);
    }
}
