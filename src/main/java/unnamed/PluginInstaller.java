package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import dalvik.system.DexClassLoader;

/**
 * Prepares an installed plugin's code. Interpret mode only checks that the APK carries its dex
 * (ART interprets it until it is compiled); otherwise the dex is opened, which optimizes it into
 * {@code dst}.
 */
public class PluginInstaller {
    public interface InstallListener {
        void onStart(File src, File dst);

        void onFailed(File src, File dst, Throwable throwable);

        void onSuccess(File src, File dst, String msg);
    }

    /**
     * The listener may be null; onSuccess comes only when no step threw.
     */
    public static void install(File src, File dst, boolean interpret, InstallListener listener) {
        if (listener != null) {
            listener.onStart(src, dst);
        }
        try {
            if (interpret) {
                try (ZipFile apk = new ZipFile(src)) {
                    // Interpret mode checks only for the first dex; without it the install fails
                    // before any loading.
                    if (apk.getEntry("classes.dex") == null) {
                        throw new IOException("no classes.dex in " + src);
                    }
                }
            } else {
                // The loader itself is dropped; constructing it is what writes the optimized code
                // into dst.
                new DexClassLoader(src.getPath(), dst.getPath(), null, PluginInstaller.class.getClassLoader());
            }
        } catch (Throwable e) {
            Logger.error("BgcPlugin", e);
            if (listener != null) {
                listener.onFailed(src, dst, e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess(src, dst, interpret ? "interpret" : "optimized");
        }
    }
}
