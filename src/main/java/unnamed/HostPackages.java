package unnamed;

import android.app.ActivityThread;
import android.content.pm.PackageManager;

/** The host application's package manager, for code that runs on a plugin's context. */
public class HostPackages {
    private static final HostPackages INSTANCE = new HostPackages();

    public static HostPackages instance() {
        return INSTANCE;
    }

    public PackageManager packageManager() {
        // Looked up on each call from the process's current application, not from the plugin's
        // context.
        return ActivityThread.currentApplication().getPackageManager();
    }
}
