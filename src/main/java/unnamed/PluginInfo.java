package unnamed;

import android.app.Application;

import java.io.File;

/** A plugin: its name (the APK's file name without ".apk"), package, APK file, and Application once loaded. */
public class PluginInfo {
    public String name;
    public String packageName;
    public File pluginFile;
    public Application application;

    public File getPluginFile() {
        return pluginFile;
    }

    public Application getApplication() {
        // Null until the plugin is loaded.
        return application;
    }
}
