/*
 * Opens one installed plugin APK so the host can run its code and answers package-manager style
 * lookups against the plugin's parsed manifest. The constructor does all loading eagerly, in
 * order: parse the manifest, point its paths at the install files, then build the assets,
 * resources and class loader. Only the Application is made lazily, under this object's lock.
 * Component lookups walk the parsed activities, services, receivers and providers lists directly,
 * in manifest order.
 */
package com.base.bgcplugin.framework;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageParser;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.base.bgcplugin.utils.FakePackageParseCallbackImp;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dalvik.system.DexClassLoader;
import unnamed.InstalledPlugin;

/**
 * An installed plugin opened for use: its manifest parsed (PackageParser), its resources on their
 * own AssetManager, its code on a DexClassLoader over the installed APK whose parent is the host's
 * class loader, and its Application made on first use.
 */
public class LoadedPlugin {
    public final InstalledPluginManager pluginManager;
    public final PackageParser.Package pkg;
    /**
     * Path of the installed APK; it serves as the manifest's source dirs, the asset path and the
     * dex path.
     */
    public final String codePath;
    public final AssetManager assets;
    public final Resources resources;
    public final ClassLoader classLoader;
    /**
     * Null until getApplication first succeeds in creating it.
     */
    public Application application;

    public LoadedPlugin(InstalledPluginManager pluginManager, InstalledPlugin installed) throws Exception {
        this.pluginManager = pluginManager;
        File apk = installed.getInstallFile();
        codePath = apk.getPath();
        PackageParser parser = new PackageParser();
        parser.setCallback(new FakePackageParseCallbackImp(pluginManager.getHostContext().getPackageManager()));
        // PARSE_MUST_BE_APK makes the parser accept only a single APK file; the parse callback is
        // built on the host's package manager.
        pkg = parser.parsePackage(apk, PackageParser.PARSE_MUST_BE_APK);
        // The parsed paths are overwritten so anything reading applicationInfo finds the installed
        // APK and its native library directory.
        pkg.applicationInfo.sourceDir = codePath;
        pkg.applicationInfo.publicSourceDir = codePath;
        pkg.applicationInfo.nativeLibraryDir = installed.getLibDir().getPath();
        assets = new AssetManager();
        assets.addAssetPath(codePath);
        Resources host = pluginManager.getHostContext().getResources();
        // The plugin's resources reuse the host's display metrics and configuration, so density
        // and locale match the host.
        resources = new Resources(assets, host.getDisplayMetrics(), host.getConfiguration());
        // The host's class loader is the parent and class loading delegates to the parent first,
        // so a class present in both resolves to the host's copy.
        classLoader = new DexClassLoader(codePath, installed.getOptimizedDir().getPath(),
                installed.getLibDir().getPath(), pluginManager.getHostContext().getClassLoader());
    }

    public String getPackageName() {
        return pkg.packageName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public InstalledPluginManager getPluginManager() {
        return pluginManager;
    }

    public Resources getResources() {
        return resources;
    }

    public AssetManager getAssets() {
        return assets;
    }

    public String getCodePath() {
        return codePath;
    }

    public String getPackageResourcePath() {
        return codePath;
    }

    public Resources.Theme getTheme() {
        // Each call makes a fresh Theme rather than caching one.
        Resources.Theme theme = resources.newTheme();
        // A manifest theme of 0 means none was set, so the device default theme is applied
        // instead; false keeps attributes that are already set.
        theme.applyStyle(pkg.applicationInfo.theme != 0 ? pkg.applicationInfo.theme
                : android.R.style.Theme_DeviceDefault, false);
        return theme;
    }

    /** The plugin's own Application class (or a plain Application), on a PluginContext. */
    public synchronized Application getApplication() {
        if (application == null) {
            try {
                String name = pkg.applicationInfo.className;
                // A manifest with no application class name gets a plain Application.
                Class<?> type = name == null ? Application.class : classLoader.loadClass(name);
                // newApplication attaches the PluginContext before onCreate runs below.
                application = Instrumentation.newApplication(type, new PluginContext(this));
                application.onCreate();
            } catch (Exception e) {
                // If onCreate throws, the field is already set, so later calls return that
                // instance without retrying.
                throw new IllegalStateException("can't create the application of " + getPackageName(), e);
            }
        }
        return application;
    }

    public ActivityInfo getActivityInfo(ComponentName componentName) {
        for (PackageParser.Activity activity : pkg.activities) {
            // Only the class name is compared; the ComponentName's package is ignored. An
            // undeclared class yields null.
            if (activity.className.equals(componentName.getClassName())) {
                return activity.info;
            }
        }
        return null;
    }

    public ResolveInfo resolveActivity(Intent intent, int flags) {
        List<ResolveInfo> found = query(pkg.activities, intent);
        // The first match in manifest order wins; flags are not used.
        return found.isEmpty() ? null : found.get(0);
    }

    public ResolveInfo resolveService(Intent intent, int flags) {
        List<ResolveInfo> found = query(pkg.services, intent);
        return found.isEmpty() ? null : found.get(0);
    }

    public List<ResolveInfo> queryIntentActivities(Intent intent) {
        return query(pkg.activities, intent);
    }

    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        return query(pkg.services, intent);
    }

    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        return query(pkg.receivers, intent);
    }

    public ProviderInfo resolveContentProvider(String authority, int flags) {
        for (PackageParser.Provider provider : pkg.providers) {
            // The authority attribute may list several authorities separated by ';', e.g.
            // "a.b;a.c" matches "a.c" exactly.
            if (provider.info.authority != null && Arrays.asList(provider.info.authority.split(";")).contains(authority)) {
                return provider.info;
            }
        }
        return null;
    }

    /** Components named by the intent's class, or, for an implicit intent, whose filters match it. */
    private List<ResolveInfo> query(List<? extends PackageParser.Component<?>> components, Intent intent) {
        List<ResolveInfo> found = new ArrayList<>();
        ComponentName target = intent.getComponent();
        for (PackageParser.Component<?> component : components) {
            boolean match = false;
            // An explicit intent matches on class name alone, and the component's filters are not
            // consulted.
            if (target != null) {
                match = target.getClassName().equals(component.className);
            } else {
                for (IntentFilter filter : component.intents) {
                    // A negative result from match means no match; the results of all filters are
                    // OR-ed together. The host's content resolver resolves the intent's data type.
                    match |= filter.match(pluginManager.getHostContext().getContentResolver(), intent, true, "BgcPlugin") >= 0;
                }
            }
            if (match) {
                ResolveInfo info = new ResolveInfo();
                // PackageParser keeps receivers as Activity objects, so receivers end up in
                // activityInfo along with activities.
                if (component instanceof PackageParser.Service) {
                    info.serviceInfo = ((PackageParser.Service) component).info;
                } else {
                    info.activityInfo = ((PackageParser.Activity) component).info;
                }
                found.add(info);
            }
        }
        return found;
    }
}
