package unnamed;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The plugins installed in this process: each plugin APK with the folder of its native libraries. */
public class PluginRegistry {
    public static final Map<File, File> installed = new ConcurrentHashMap<>();

    public static void register(File pluginFile, File libDir) {
        // Registering the same file again replaces its library folder.
        installed.put(pluginFile, libDir);
        Logger.info("BgcPlugin", "installed " + pluginFile + ", native libraries in " + libDir);
    }
}
