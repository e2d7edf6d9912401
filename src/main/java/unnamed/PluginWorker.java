package unnamed;

import com.base.bgcplugin.exception.PluginException;

/** One step of the plugin framework applied to a plugin (e.g. installing it); true when done. */
public interface PluginWorker {
    /**
     * obj is the plugin the step works on. A failure throws PluginException.
     */
    boolean run(Object obj) throws PluginException;
}
