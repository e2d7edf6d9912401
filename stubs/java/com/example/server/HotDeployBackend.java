package com.example.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the hot-deploy service's RN bundles: a game (its sdk type) has the bundles that a
 * test's own call adds, by business name; the list gives each one's md5 and download URL, and the
 * download serves its bytes.
 */
public class HotDeployBackend implements StandInServer.Backend {
    /** The bundles of each game: sdk type -> biz -> the bundle's bytes. */
    public final Map<String, Map<String, byte[]>> bundles = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.route("/sdk-hot-deploy/rnPackage/client/config", call -> StandInServer.Reply.json(list(server, call).object.toString()));
        server.route("/sdk-hot-deploy/rnPackage/bundle", this::bundle);
    }

    /** A test's own call: the game gets (a new version of) this business's bundle. */
    public void addBundle(String sdkType, String biz, String script) {
        bundles.computeIfAbsent(sdkType, type -> new ConcurrentHashMap<>()).put(biz, script.getBytes(StandardCharsets.UTF_8));
    }

    ConfigBackend.Json list(StandInServer server, StandInServer.Call call) {
        String sdkType = call.param("sdk_type");
        if (sdkType == null || sdkType.isEmpty()) {
            return ConfigBackend.fail("-400", "sdk_type is required");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, byte[]> bundle : bundles.getOrDefault(sdkType, Map.of()).entrySet()) {
            JsonObject item = WebPayBackend.json("biz", bundle.getKey(), "md5", StandInServer.md5(bundle.getValue()),
                    "url", server.baseUrl() + "/sdk-hot-deploy/rnPackage/bundle?sdk_type=" + URLEncoder.encode(sdkType, StandardCharsets.UTF_8)
                            + "&biz=" + URLEncoder.encode(bundle.getKey(), StandardCharsets.UTF_8));
            list.add(item);
        }
        return ConfigBackend.ok().put("data", list);
    }

    StandInServer.Reply bundle(StandInServer.Call call) {
        byte[] data = bundles.getOrDefault(String.valueOf(call.param("sdk_type")), Map.of()).get(String.valueOf(call.param("biz")));
        return data == null ? StandInServer.Reply.status(404, "no such bundle") : StandInServer.Reply.bytes(data);
    }
}
