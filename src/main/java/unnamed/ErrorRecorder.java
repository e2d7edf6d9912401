package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps (and logs) the plugin framework's failures that do not stop it, such as a hook or ABI lookup that failed. */
public class ErrorRecorder {
    /**
     * Copy-on-write, so the list can be read while another thread records.
     */
    public final List<Throwable> errors = new CopyOnWriteArrayList<>();

    public void record(Throwable error) {
        Logger.error("BgcPlugin", error);
        errors.add(error);
    }
}
