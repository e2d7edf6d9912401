package com.example.server;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the tracking collector that the track library posts events to. The config endpoint
 * answers with the game's report ids (made from its game id and SDK type) and the device strategy
 * that a test's own call set for that game (by default every device reports). The report endpoint
 * keeps each event whose L-Sign is the MD5 of its body, with its app and topic ids; a test reads
 * them back with {@link #events()}.
 */
public class TrackBackend implements StandInServer.Backend {
    /** One event as received. */
    public static class Event {
        public final String appId;
        public final String topicId;
        public final String body;

        Event(String appId, String topicId, String body) {
            this.appId = appId;
            this.topicId = topicId;
            this.body = body;
        }
    }

    private final Map<String, String[]> strategies = new ConcurrentHashMap<>();
    private final List<Event> events = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInServer server) {
        server.route("/collector/admin/config", call -> {
            String gameId = String.valueOf(call.param("game_id"));
            String[] strategy = strategies.getOrDefault(gameId, new String[]{"0,0,0,0,0,0,0", "0,0,0,0,0,0,0"});
            return StandInServer.Reply.json("{\"code\":0,\"data\":{\"lappid\":\"app-" + gameId + "\",\"ltopicid\":\"sdk-"
                    + call.param("sdk_type_id") + "\",\"needinit_key\":\"" + strategy[0] + "\",\"needinit_value\":\""
                    + strategy[1] + "\",\"sdk_ver\":\"" + String.valueOf(call.param("sdk_ver")) + "\"}}");
        });
        server.route("/collector/api/report", call -> {
            String body = call.bodyText();
            String appId = call.header("L-App-Id");
            if (!"POST".equals(call.method) || appId == null || call.header("L-Topic-Id") == null
                    || !StandInServer.md5(body).equals(call.header("L-Sign"))) {
                return StandInServer.Reply.status(400, "unsigned or incomplete report");
            }
            events.add(new Event(appId, call.header("L-Topic-Id"), body));
            return StandInServer.Reply.json("{\"code\":0,\"count\":" + events.size() + "}");
        });
    }

    /** Sets the device strategy (seven comma-separated keys and values, as StrategyInfo reads them) of a game. */
    public void strategy(String gameId, String keys, String values) {
        strategies.put(gameId, new String[]{keys, values});
    }

    public List<Event> events() {
        return events;
    }

}
