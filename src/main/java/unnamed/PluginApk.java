package unnamed;

import android.content.pm.PackageParser;

import com.base.bgcplugin.exception.InitializationException;
import com.base.bgcplugin.framework.InstalledPluginManager;

import java.io.File;

/** A plugin APK file waiting to be installed; only a file whose manifest parses is one. */
public class PluginApk extends PluginInfo {
    public PluginApk(InstalledPluginManager manager, File apk) throws InitializationException {
        try {
            // A file whose manifest cannot be read is refused here, before any field is set.
            packageName = PackageParser.parsePackageLite(apk, 0).packageName;
        } catch (Exception e) {
            throw new InitializationException("not a plugin apk: " + apk, e);
        }
        pluginFile = apk;
        // E.g. game.apk gives game; a name not ending in .apk stays whole.
        name = apk.getName().replaceFirst("\\.apk$", "");
    }
}
