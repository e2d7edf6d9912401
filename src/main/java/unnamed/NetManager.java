package unnamed;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

/**
 * Entry of the networking layer for the SDK's start: the application, the clients built by
 * HttpClientManager.ClientConfigBuilder (each is already kept under its tag when built), the channel,
 * and the paths kept out of the debug log.
 */
public class NetManager {
    private static final NetManager INSTANCE = new NetManager();
    public Application application;
    public String channel;
    public final List<String> logExcludePaths = new ArrayList<>();

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public NetManager with(Application application) {
        this.application = application;
        return this;
    }

    /**
     * Returns this, so calls read as clientRegistry().register(client).
     */
    public NetManager clientRegistry() {
        return this;
    }

    /** Nothing to keep: building the client stored it under its tag, where HttpClientManager.getClient finds it. */
    public void register(OkHttpClient client) {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Synchronized with isLogExcluded, so a lookup never sees a half-replaced list.
     */
    public synchronized void setLogExcludePaths(List<String> paths) {
        logExcludePaths.clear();
        logExcludePaths.addAll(paths);
    }

    public synchronized boolean isLogExcluded(String line) {
        for (String path : logExcludePaths) {
            // A plain substring test, so a path also matches longer paths and query text that
            // contain it.
            if (line.contains(path)) {
                return true;
            }
        }
        return false;
    }
}
