package com.base.featureflag;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for the client of the remote feature-flag service, which can't be had here. A lookup
 * before the flags came starts their fetch from the service (on a thread of its own; the setting
 * sdk.server.url, when set, replaces the service's scheme and host) and gives the caller's default,
 * as does a lookup of a key that the service doesn't hold.
 */
public class FeatureFlagsAPI {
    private static final String SERVICE = "https://featureflag.sdk-service.example";
    private static final FeatureFlagsAPI INSTANCE = new FeatureFlagsAPI();
    /** The service's flags, once they came. */
    private static volatile Map<String, String> flags;
    private final AtomicBoolean fetching = new AtomicBoolean();

    public static FeatureFlagsAPI getInstance() {
        return INSTANCE;
    }

    public String getFeatureFlagByKey(String key, String defaultValue) {
        Map<String, String> held = flags;
        if (held == null) {
            fetch();
            return defaultValue;
        }
        String value = held.get(key);
        return value != null ? value : defaultValue;
    }

    private void fetch() {
        if (!fetching.compareAndSet(false, true)) {
            return;
        }
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("sdk.server.url", SERVICE) + "/featureflag/flags").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                JSONObject data = new JSONObject(body.toString(StandardCharsets.UTF_8.name())).getJSONObject("data");
                Map<String, String> fetched = new HashMap<>();
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    fetched.put(key, data.getString(key));
                }
                flags = fetched;
            } catch (Exception e) {
                // no flags yet: the next lookup fetches again
            } finally {
                fetching.set(false);
            }
        }, "feature-flags").start();
    }
}
