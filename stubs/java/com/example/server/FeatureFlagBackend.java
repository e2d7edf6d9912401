package com.example.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the remote feature-flag service: it lists the flags (key to value) that a test's own call sets. */
public class FeatureFlagBackend implements StandInServer.Backend {
    public final Map<String, String> flags = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer server) {
        server.route("/featureflag/flags", call -> StandInServer.Reply.json(ConfigBackend.ok().put("data", flags).object.toString()));
    }
}
