package unnamed;

import android.app.Application;

import com.base.bgcplugin.broadcast.DebugPluginReceiver;
import com.base.bgcplugin.exception.HookException;
import com.base.bgcplugin.exception.InitializationException;
import com.base.bgcplugin.framework.InstallPluginWorker;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.base.bgcplugin.framework.LoadedPlugin;
import com.base.bgcplugin.framework.PluginFramework;
import com.calvalio.pub.deploy.PluginConfigProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the plugin framework for the host application: installs and loads the plugin APKs waiting
 * in PluginStorage, listens for the debug install broadcast, then hooks the host's runtime
 * (PluginFramework.init) so that plugin Activities can start; a hook that fails is recorded. Plugins
 * are found by name (the APK's file name without ".apk").
 */
public class PluginManager {
    /**
     * Volatile so getInstance sees the manager published under init's lock without taking the lock
     * itself.
     */
    public static volatile PluginManager instance;

    public final InstalledPluginManager installedPluginManager;
    public final ErrorRecorder errorRecorder = new ErrorRecorder();
    /**
     * Concurrent because getPlugin may read from any thread while install adds entries.
     */
    public final Map<String, PluginInfo> plugins = new ConcurrentHashMap<>();

    private PluginManager(InstalledPluginManager installedPluginManager) {
        this.installedPluginManager = installedPluginManager;
    }

    /** config: the host's plugin configuration (the channel's PluginConfigProvider); nothing is read from it here. */
    public static synchronized void init(Application application, PluginConfigProvider config) throws InitializationException {
        // Only the first call sets anything up. Later calls return at once, whatever application
        // they pass.
        if (instance != null) {
            return;
        }
        PluginManager manager = new PluginManager(new InstalledPluginManager(application, null));
        // Published before any plugin is installed, so getInstance already answers while the
        // plugins load.
        instance = manager;
        PluginFramework.readAppCpuAbiInfo(application, manager.errorRecorder);
        DebugPluginReceiver.init(application);
        // A null list means there is nothing waiting to install.
        List<PluginApk> apks = PluginFramework.resolveDebugPlugins(PluginStorage.getInstance().getPluginDir());
        if (apks != null) {
            for (PluginApk apk : apks) {
                manager.install(apk);
            }
        }
        try {
            PluginFramework.init(application, manager.installedPluginManager, manager.errorRecorder);
        } catch (HookException e) {
            // the plugins stay usable through their class loaders and Applications; only their Activities can't start
            manager.errorRecorder.record(e);
        }
    }

    /** Null until init has run. */
    public static PluginManager getInstance() {
        return instance;
    }

    public PluginInfo getPlugin(String name) {
        return plugins.get(name);
    }

    /** Installs a plugin APK and loads it; a failure is recorded and the plugin left out. */
    public PluginInfo install(PluginInfo apk) {
        try {
            InstallPluginWorker worker = new InstallPluginWorker(installedPluginManager);
            worker.run(apk);
            InstalledPlugin installed = (InstalledPlugin) worker.installedPlugin();
            LoadedPlugin loaded = new LoadedPlugin(installedPluginManager, installed);
            installedPluginManager.addLoadedPlugin(loaded);
            // Set before the record goes into plugins, so getPlugin never hands out a plugin
            // without its Application.
            installed.application = loaded.getApplication();
            // A plugin with the same name replaces the earlier entry.
            plugins.put(installed.name, installed);
            return installed;
        } catch (Exception e) {
            errorRecorder.record(e);
            return null;
        }
    }
}
