/*
 * Presents a loaded plugin as a Context: package name, code and resource paths, assets, resources,
 * class loader, application and theme all come from the LoadedPlugin, while anything not
 * overridden falls through ContextWrapper to the base context. The package manager comes from
 * HostPackages, and clipboard and notification services come from the base context. Each override
 * first calls PatchProxy.proxy with its own id, and when the returned result reports isSupported,
 * that result replaces the method body. The theme and the layout inflater are created on first use
 * and cached in fields, without synchronization.
 */
package com.base.bgcplugin.framework;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import unnamed.HostPackages;

public class PluginContext extends ContextWrapper {
    /**
     * Shared by all instances and passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public final LoadedPlugin mPlugin;

    /**
     * Null until the first getTheme call; after that it is the same instance that setTheme layers
     * styles onto.
     */
    public Resources.Theme mPluginTheme;
    /**
     * Null until the first layout-inflater lookup in getSystemService; later lookups return this
     * same instance.
     */
    public LayoutInflater mInflater;

    public PluginContext(LoadedPlugin plugin) {
        // The base context becomes the host context held by the plugin's manager.
        this(plugin, plugin.getPluginManager().getHostContext());
    }

    public PluginContext(LoadedPlugin plugin, Context base) {
        super(base);
        mPlugin = plugin;
    }

    /**
     * Returns the base context, which is the host context only when the one-argument constructor
     * was used.
     */
    private Context getHostContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 640, new Class[0],
                Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        return getBaseContext();
    }

    @Override
    public Context getApplicationContext() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 639, new Class[0],
                Context.class);
        if (result.isSupported) {
            return (Context) result.result;
        }
        // Returns the plugin's application object rather than the base context's, so code that
        // stores getApplicationContext() keeps talking to the plugin.
        return mPlugin.getApplication();
    }

    @Override
    public AssetManager getAssets() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 648, new Class[0],
                AssetManager.class);
        if (result.isSupported) {
            return (AssetManager) result.result;
        }
        return mPlugin.getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 641, new Class[0],
                ClassLoader.class);
        if (result.isSupported) {
            return (ClassLoader) result.result;
        }
        return mPlugin.getClassLoader();
    }

    @Override
    public String getPackageCodePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 644, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return mPlugin.getCodePath();
    }

    @Override
    public PackageManager getPackageManager() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 645, new Class[0],
                PackageManager.class);
        if (result.isSupported) {
            return (PackageManager) result.result;
        }
        // Comes from HostPackages, not from the plugin or the base context.
        return HostPackages.instance().packageManager();
    }

    @Override
    public String getPackageName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 642, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return mPlugin.getPackageName();
    }

    @Override
    public String getPackageResourcePath() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 643, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return mPlugin.getPackageResourcePath();
    }

    @Override
    public Resources getResources() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647, new Class[0],
                Resources.class);
        if (result.isSupported) {
            return (Resources) result.result;
        }
        return mPlugin.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 646,
                new Class[]{String.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Clipboard and notification services are looked up on the base context rather than
        // through this wrapper.
        if (Context.CLIPBOARD_SERVICE.equals(name)) {
            return getHostContext().getSystemService(name);
        } else if (Context.NOTIFICATION_SERVICE.equals(name)) {
            return getHostContext().getSystemService(name);
        }
        if (Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (null == mInflater) {
                // cloneInContext(this) binds the copy to this wrapper, so inflation resolves
                // resources and view classes through the plugin's getResources and getClassLoader;
                // the first lookup creates it and later lookups reuse it.
                mInflater = LayoutInflater.from(getHostContext()).cloneInContext(this);
            }
            return mInflater;
        }
        // Other services are resolved by ContextWrapper through the base context.
        return super.getSystemService(name);
    }

    @Override
    public Resources.Theme getTheme() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 649, new Class[0],
                Resources.Theme.class);
        if (result.isSupported) {
            return (Resources.Theme) result.result;
        }
        if (null == mPluginTheme) {
            // The plugin's theme is fetched once, and the same object is returned on every later
            // call.
            mPluginTheme = mPlugin.getTheme();
        }
        return mPluginTheme;
    }

    @Override
    public void setTheme(int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 650,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Layers the style onto the shared plugin theme with force=true instead of replacing the
        // theme, so repeated calls accumulate.
        getTheme().applyStyle(resid, true);
    }

    @Override
    public void startActivity(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 651, new Class[]{Intent.class},
                void.class).isSupported) {
            return;
        }
        // The plugin manager's transformIntent sees the intent before the base context starts it,
        // and that same object is then passed on.
        mPlugin.getPluginManager().transformIntent(intent);
        super.startActivity(intent);
    }
}
