package unnamed;

import android.app.ActivityThread;

import java.io.File;

/** Where plugin APKs wait to be installed (the debug broadcast copies them here). */
public class PluginStorage {
    private static final PluginStorage INSTANCE = new PluginStorage();

    public static PluginStorage getInstance() {
        return INSTANCE;
    }

    public File getPluginDir() {
        // Resolved anew on each call from ActivityThread's current Application, not cached.
        return DirUtil.getDir(ActivityThread.currentApplication(), "plugins");
    }
}
