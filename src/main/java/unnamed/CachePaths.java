package unnamed;

/** Where the okhttp response cache lives: cachePath is set when a client with the cache is built. */
public class CachePaths {
    /**
     * The leading slash lets it be appended straight to a folder path.
     */
    public static final String cacheDirName = "/http_cache";
    /**
     * Null until such a client is built.
     */
    public static String cachePath;
}
