package unnamed;

import android.content.Context;

import com.facebook.react.bridge.CatalystInstance;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads a page's JS bundle into the running React instance, from the app's assets or from a file.
 * A bundle already loaded into that instance is not loaded again, whichever component asks.
 */
public class ReactBundleLoader {
    /**
     * Weak keys: an instance that is let go drops its set of loaded URLs with it.
     */
    private static final Map<CatalystInstance, Set<String>> loaded = new WeakHashMap<>();

    public static void loadFromAssets(Context context, CatalystInstance instance, String component, String assetPath, boolean sync) {
        String url = "assets://" + assetPath;
        if (markLoaded(instance, url)) {
            instance.loadScriptFromAssets(context.getAssets(), url, sync);
            Logger.info("ReactBundleLoader", component + " <- " + url);
        }
    }

    public static void loadFromFile(CatalystInstance instance, String component, String file, String sourceUrl, boolean sync) {
        // Keyed by sourceUrl, not file: of two files given the same sourceUrl, only the first is
        // loaded.
        if (markLoaded(instance, sourceUrl)) {
            instance.loadScriptFromFile(file, sourceUrl, sync);
            Logger.info("ReactBundleLoader", component + " <- " + file);
        }
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe. Returns true only for the first caller
     * with this URL, and that caller does the load.
     */
    private static synchronized boolean markLoaded(CatalystInstance instance, String url) {
        return loaded.computeIfAbsent(instance, k -> new HashSet<>()).add(url);
    }
}
