/*
 * Installs a plugin into its own folder under the framework's work folder. It copies the plugin
 * file to base.apk, makes the oat and lib folders, then extracts from that copy the .so files
 * lying directly under the host ABI's lib folder. The three File fields stay null until init runs.
 * Any failure while copying or extracting becomes a PluginException naming the plugin file.
 */
package unnamed;

import com.base.bgcplugin.exception.PluginException;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.base.bgcplugin.framework.PluginFramework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A plugin copied into the framework's work folder: {@code <work>/<package>/base.apk}, its
 * optimized code in {@code oat/}, and the native libraries of the host's ABI in {@code lib/}.
 */
public class InstalledPlugin extends PluginInfo {
    public final InstalledPluginManager pluginManager;
    public File installFile;
    public File optimizedDir;
    public File libDir;

    public InstalledPlugin(InstalledPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    public void init(PluginInfo info) throws PluginException {
        name = info.name;
        packageName = info.packageName;
        pluginFile = info.getPluginFile();
        // The folder is chosen by package name alone, so two plugins with the same package name
        // install into the same place.
        File dir = new File(pluginManager.getPluginWorkDir(), packageName);
        installFile = new File(dir, "base.apk");
        optimizedDir = new File(dir, "oat");
        libDir = new File(dir, "lib");
        try {
            DirUtil.copyFile(pluginFile, installFile);
            DirUtil.ensureDir(optimizedDir);
            DirUtil.ensureDir(libDir);
            // The prefix comes from the framework's current ABI. Extraction reads the copied
            // base.apk, not the original plugin file.
            String abiDir = "lib/" + PluginFramework.appCpuAbi.get() + "/";
            try (ZipFile zip = new ZipFile(installFile)) {
                for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                    ZipEntry entry = entries.nextElement();
                    String entryName = entry.getName();
                    // Only .so entries with no further '/' after the ABI prefix are kept.
                    // Libraries in subfolders or under other ABIs are skipped, and the name
                    // written into libDir has no path part.
                    if (entryName.startsWith(abiDir) && entryName.endsWith(".so") && entryName.indexOf('/', abiDir.length()) < 0) {
                        try (InputStream in = zip.getInputStream(entry);
                             OutputStream out = new FileOutputStream(new File(libDir, entryName.substring(abiDir.length())))) {
                            StreamUtil.copyLarge(in, out);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every exception from the copy, folder creation or extraction ends up here, with the
            // cause kept.
            throw new PluginException("can't install " + pluginFile, e);
        }
    }

    public File getInstallFile() {
        return installFile;
    }

    public File getOptimizedDir() {
        return optimizedDir;
    }

    public File getLibDir() {
        return libDir;
    }
}
