package unnamed;

import android.content.Context;

import com.http.lib.request.GetRequest;
import com.http.lib.request.PostRequest;
import com.http.lib.request.Request;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The request factory of the networking layer, and the state its requests share: the application
 * context and the response-signing rules (the paths whose replies must carry X-Sign, and the key).
 * The signing rules arrive with the fetched config (GSCBaseConfig.applyConfig).
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();
    public Context context;
    /**
     * Copy-on-write so other threads can read the paths while setSigning replaces them.
     */
    public final Set<String> signPaths = new CopyOnWriteArraySet<>();
    /**
     * Volatile so other threads see a new key at once. Key and paths are set one after the other,
     * so a reader may briefly see the new key with the old paths.
     */
    public volatile String signKey;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context, not the one passed in, so the singleton does not hold an
        // activity alive. A null context throws here.
        this.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return INSTANCE.context;
    }

    public Set<String> getSignPaths() {
        return signPaths;
    }

    public String getSignKey() {
        return signKey;
    }

    public void setSigning(String key, Collection<String> paths) {
        signKey = key;
        // Clear, then add. A null collection leaves no signed paths, and between the two steps a
        // reader sees an empty set.
        signPaths.clear();
        if (paths != null) {
            signPaths.addAll(paths);
        }
    }

    public static Request post(String url) {
        return new PostRequest(url);
    }

    public static Request post(List<String> urls) {
        return new PostRequest(urls);
    }

    public static Request get(String url) {
        return new GetRequest(url);
    }

    public static Request get(List<String> urls) {
        return new GetRequest(urls);
    }

    public static Request createPostRequest(List<String> urls) {
        return post(urls);
    }

    public static Request createGetRequest(List<String> urls) {
        return get(urls);
    }
}
