/*
 * Process-wide static registries that the bridge reads. They hold the native module classes used
 * to build the React instance, plus the bridge modules and handlers looked up by name. Concurrent
 * collections let registration and reads happen on different threads.
 */
package unnamed;

import com.facebook.react.bridge.NativeModule;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What JS pages can reach: the React native module classes that the React instance is made with
 * (BridgeInitializer), and the bridge modules and handlers that bridge calls are sent to by name.
 */
public class ModuleRegistry {
    public static final List<Class<? extends NativeModule>> nativeModules = new CopyOnWriteArrayList<>();
    public static final Map<String, BaseBridgeModule> modules = new ConcurrentHashMap<>();
    public static final Map<String, Object> handlers = new ConcurrentHashMap<>();
    /** Turns bridge call arguments and results into JSON and back. */
    public static Gson gson = new Gson();

    public static void setGson(Gson json) {
        gson = json;
    }

    public static void register(Class<? extends NativeModule> module) {
        // A class that is already listed is skipped, so the list keeps one entry per class, in
        // first-registration order.
        if (!nativeModules.contains(module)) {
            nativeModules.add(module);
        }
    }

    public static void registerModule(BaseBridgeModule module) {
        // Entries are keyed by getName(), so a later module with the same name replaces the
        // earlier one.
        modules.put(module.getName(), module);
    }

    public static void registerHandler(String name, Object handler) {
        handlers.put(name, handler);
    }
}
