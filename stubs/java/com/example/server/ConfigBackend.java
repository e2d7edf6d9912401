package com.example.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the channel SDK's base backend that com.calvalio.base and the networking layer call:
 * the SDK config (with a sign key per app), the CDN hot config, the agreement config, device
 * activation and device update, role and zone reports, token renewal, heartbeat config and upload,
 * and the line probes (verify channel). Form posts that carry "sign" are checked with the app's key;
 * replies on the signed paths carry X-Sign over their body and echo the request's X-Nonce.
 */
public class ConfigBackend implements StandInServer.Backend {
    /** The lines this backend hands out (the SDK's own host names; the setting sends them here). */
    public final List<String> lines = new ArrayList<>(Arrays.asList("https://api.sdk-service.example", "https://line1-sdk-app-api.sdk-service.example"));
    public final List<String> backupLines = new ArrayList<>(Arrays.asList("https://line3-sdk-app-api.sdk-service.example"));
    public final List<String> signedPaths = new ArrayList<>(Arrays.asList("/api/external/token.renewal/v3"));
    public volatile long heartbeatIntervalMs = 60000;
    /** The config's RN switch (rn_config.androidRnOpen): RN pages are off unless a test turns them on. */
    public volatile int rnOpen;
    public final Map<String, String> signKeys = new ConcurrentHashMap<>();
    public final Map<String, String> activatedDevices = new ConcurrentHashMap<>();
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> zones = new ConcurrentHashMap<>();
    public final Map<String, Long> tokenExpiry = new ConcurrentHashMap<>();
    /** Heartbeat records received, by distinct_id (a record sent twice is kept once). */
    public final Map<String, JsonObject> heartbeats = new ConcurrentHashMap<>();
    public final List<Integer> heartbeatBatches = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer server) {
        server.route("/api/external/config/v3", call -> signed(call, () -> config(call)));
        server.route("/gamesdk/sdkHotConfig_v2.json", call -> StandInServer.Reply.json(hotConfig().toString()));
        server.route("/api/agreement/config", call -> signed(call, () -> agreement(server)));
        server.route("/api/client/activate", call -> signed(call, () -> activate(call)));
        server.route("/api/device/update", call -> signed(call, () -> deviceUpdate(call)));
        server.route("/api/client/createrole", call -> signed(call, () -> report(call, roles, "role", "role_id")));
        server.route("/api/client/notify.zone", call -> signed(call, () -> report(call, zones, "server_id", "role_id")));
        server.route("/api/external/token.renewal/v3", call -> signed(call, () -> renew(server, call)));
        server.route("/app/time/conf", call -> signed(call, () -> ok().put("interval_time", heartbeatIntervalMs)));
        server.route("/app/v2/time/heartbeat", call -> signed(call, () -> heartbeat(call)));
        server.route("/api/client/verify_channel", call -> signed(call, () -> ok()));
        server.route("/app/verify.channel", call -> signed(call, () -> ok()));
    }

    /** A reply under construction. */
    static class Json {
        final JsonObject object = new JsonObject();

        Json put(String key, Object value) {
            object.add(key, new Gson().toJsonTree(value));
            return this;
        }
    }

    static Json ok() {
        return new Json().put("code", "0").put("message", "ok");
    }

    static Json fail(String code, String message) {
        return new Json().put("code", code).put("message", message).put("server_message", message);
    }

    /** The app's sign key, made on its first config request. */
    String keyOf(String appId) {
        return signKeys.computeIfAbsent(appId == null ? "" : appId, id -> {
            byte[] bytes = new byte[16];
            random.nextBytes(bytes);
            return StandInServer.hex(bytes);
        });
    }

    /** Checks the request's sign (when it has one) before the handler runs, then signs the reply when its path is signed. */
    StandInServer.Reply signed(StandInServer.Call call, Supplier<Json> handler) throws Exception {
        Json reply = null;
        String sign = call.param("sign");
        if (sign != null) {
            TreeMap<String, String> params = new TreeMap<>(call.params);
            params.remove("sign");
            StringBuilder text = new StringBuilder();
            for (String value : params.values()) {
                text.append(value);
            }
            String expected = StandInServer.md5(text.append(keyOf(call.param("app_id"))).toString());
            if (!expected.equals(sign)) {
                reply = fail("-3", "sign check failed");
            }
        }
        if (reply == null) {
            reply = handler.get();
        }
        if (!signedPaths.contains(call.path)) {
            return StandInServer.Reply.json(reply.object.toString());
        }
        reply.put("nonce", call.header("X-Nonce"));
        byte[] body = reply.object.toString().getBytes(StandardCharsets.UTF_8);
        String digest = new StringBuilder(StandInServer.md5(body)).reverse().toString();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(keyOf(call.param("app_id")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return new StandInServer.Reply(200, "application/json; charset=utf-8", body)
                .header("X-Sign", StandInServer.hex(mac.doFinal(digest.getBytes(StandardCharsets.UTF_8))));
    }

    Json config(StandInServer.Call call) {
        if (!"3".equals(call.param("version"))) {
            return fail("-400", "unsupported config version");
        }
        JsonObject rn = new JsonObject();
        rn.addProperty("androidRnOpen", rnOpen);
        JsonObject apm = new JsonObject();
        apm.addProperty("enable", 0);
        return ok().put("comm_net_list", lines).put("config_net_list", lines).put("login_net_list", lines)
                .put("pay_net_list", lines).put("agreement_net_list", lines)
                .put("connect_timeout", 15000).put("read_write_timeout", 15000).put("call_timeout", 30000).put("net_switch", 1)
                .put("rn_config", rn).put("apm_config", apm)
                .put("sign_key", keyOf(call.param("app_id"))).put("sign_paths", signedPaths);
    }

    JsonObject hotConfig() {
        JsonObject config = new JsonObject();
        config.add("comm_net_list", new Gson().toJsonTree(backupLines));
        config.add("config_net_list", new Gson().toJsonTree(backupLines));
        return config;
    }

    Json agreement(StandInServer server) {
        JsonObject data = new JsonObject();
        data.addProperty("version", "1");
        data.addProperty("service_url", server.baseUrl() + "/agreement/service");
        data.addProperty("privacy_url", server.baseUrl() + "/agreement/privacy");
        data.addProperty("licence_url", server.baseUrl() + "/agreement/licence");
        return ok().put("data", data);
    }

    /** The device is the buvid in bd_info; a second activation of the same device says so. */
    Json activate(StandInServer.Call call) {
        String buvid = buvidOf(call.param("bd_info"));
        if (buvid == null) {
            return fail("-1", "bd_info missing");
        }
        boolean again = activatedDevices.put(buvid, String.valueOf(call.param("app_id"))) != null;
        return ok().put("activated_before", again);
    }

    Json deviceUpdate(StandInServer.Call call) {
        String buvid = buvidOf(call.param("bd_info"));
        if (buvid == null) {
            return fail("-1", "bd_info missing");
        }
        devices.put(buvid, call.param("bd_info"));
        return ok();
    }

    static String buvidOf(String bdInfo) {
        try {
            JsonElement buvid = JsonParser.parseString(bdInfo).getAsJsonObject().get("buvid");
            return buvid == null || buvid.isJsonNull() ? null : buvid.getAsString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A report keyed by two fields; both are required. */
    Json report(StandInServer.Call call, Map<String, Map<String, String>> store, String key1, String key2) {
        String a = call.param(key1);
        String b = call.param(key2);
        if (a == null || a.isEmpty() || b == null || b.isEmpty()) {
            return fail("-1", key1 + " and " + key2 + " are required");
        }
        store.put(a + "/" + b, new TreeMap<>(call.params));
        return ok();
    }

    /** A renewal extends a token the account service issued by 30 days from now; the reply gives the new expiry in epoch seconds. */
    Json renew(StandInServer server, StandInServer.Call call) {
        String accessKey = call.param("access_key");
        if (accessKey == null || !server.backend(AccountBackend.class).tokens.containsKey(accessKey)) {
            return fail("-101", "access_key invalid");
        }
        long expires = System.currentTimeMillis() / 1000 + 30L * 24 * 3600;
        tokenExpiry.put(accessKey, expires);
        return ok().put("expires", String.valueOf(expires));
    }

    Json heartbeat(StandInServer.Call call) {
        JsonArray logs;
        try {
            logs = JsonParser.parseString(call.param("logs")).getAsJsonArray();
        } catch (Exception e) {
            return fail("-1", "logs missing");
        }
        for (JsonElement log : logs) {
            heartbeats.put(log.getAsJsonObject().get("distinct_id").getAsString(), log.getAsJsonObject());
        }
        synchronized (heartbeatBatches) {
            heartbeatBatches.add(logs.size());
        }
        return ok().put("received", logs.size());
    }

}
