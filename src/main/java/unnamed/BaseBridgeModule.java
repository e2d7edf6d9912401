package unnamed;

import com.base.bridge.annotations.GscModule;

/** A module of native methods that JS pages call through the bridge, by the name in its @GscModule. */
public class BaseBridgeModule {
    public String getName() {
        GscModule module = getClass().getAnnotation(GscModule.class);
        return module != null ? module.name() : getClass().getSimpleName();
    }
}
