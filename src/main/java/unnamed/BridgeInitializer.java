package unnamed;

import android.app.Application;

import com.facebook.react.ReactInstanceManager;

/**
 * The process's one React instance, made with the native modules registered in ModuleRegistry,
 * and started at once so that the first page finds it (being) made.
 */
public class BridgeInitializer {
    private static BridgeInitializer instance;

    private final ReactInstanceManager reactInstanceManager;

    private BridgeInitializer(Application application) {
        // Takes the native module classes that ModuleRegistry holds at this point.
        reactInstanceManager = new ReactInstanceManager(application, ModuleRegistry.nativeModules);
        // Builds the React context off the calling thread, so the constructor returns before it is
        // ready.
        reactInstanceManager.createReactContextInBackground();
    }

    /**
     * Synchronized so that racing callers make one instance; later calls ignore their application.
     */
    public static synchronized void initialize(Application application) {
        if (instance == null) {
            instance = new BridgeInitializer(application);
        }
    }

    public static BridgeInitializer getInstance(Application application) {
        initialize(application);
        return instance;
    }

    public ReactInstanceManager getReactInstanceManager() {
        return reactInstanceManager;
    }
}
