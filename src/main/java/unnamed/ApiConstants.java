package unnamed;

import java.util.Map;

/**
 * The cloud archive service's host, and the identity its requests carry: the game's ids (set by
 * ArchiveManager.init) and the registered user (ArchiveManager.register: registerId is the user id,
 * registerVersion the access token, registerParams the extra fields sent as ext). The host is the
 * code's own; the okhttp clients (HttpClientManager) send it to the stand-in when sdk.server.url is set.
 */
public class ApiConstants {
    /**
     * Public and writable. Each request reads it when it is built, so a change only affects calls
     * made afterwards.
     */
    public static String baseUrl = "https://cloud-storage.sdk-service.example";
    /** Asked (any reply) before a request switches to another host. */
    public static final String PROBE_PATH = "/config/getConfig";

    /**
     * All null until set, and requests built before then carry the nulls.
     */
    public static String gameId;
    public static String gameVersion;
    public static String channelId;
    public static String registerId;
    public static String registerVersion;
    public static Map<String, String> registerParams;
}
