/*
 * Runs one-time setup of the React library and registers a caller-supplied list of native module
 * classes; a volatile flag makes later calls return early.
 */
package unnamed;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;

import java.util.List;

public class NativeModuleInitializer {
    public static volatile boolean initialized = false;

    public static void initModules(Application application, List<Class<? extends NativeModule>> defaultDynamicModules) {
        // A null application returns before the flag is set, so a later call can still initialize.
        if (application == null) {
            return;
        }
        if (initialized) {
            return;
        }
        initialized = true;
        ReactLibraryInit.init(application);
        if (defaultDynamicModules != null) {
            for (Class<? extends NativeModule> defaultModule : defaultDynamicModules) {
                ModuleRegistry.register(defaultModule);
            }
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Does not read or set the flag.
     */
    public static void initCore(Application application) {
        BridgeInitializer.initialize(application);
    }
}
