package com.example.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the web container's pages, the H5 cashier, the minor pay limit, the free-traffic URL
 * and the force-update config. The test page calls the JS bridge with values from its own query; an
 * order is kept until a test's own call pays it (the stand-in pays nothing); the can-pay check holds
 * a minor (an account whose age a test set) to a monthly limit on what the account has paid this
 * month; a free-traffic URL is made for each http(s) source; a game server's minimum version (set by
 * a test) decides a forced update. API requests that carry a sign are checked as ConfigBackend does.
 * Order resume lists the orders of the signed-in player who asks.
 */
public class WebPayBackend implements StandInServer.Backend {
    /** One H5 cashier order. */
    public static class Order {
        public final String orderNo;
        public final String outTradeNo;
        public final String uid;
        public final int money;
        public volatile boolean paid;

        Order(String orderNo, String outTradeNo, String uid, int money) {
            this.orderNo = orderNo;
            this.outTradeNo = outTradeNo;
            this.uid = uid;
            this.money = money;
        }
    }

    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** Ages of minor accounts by uid; any other account is an adult. */
    public final Map<String, Integer> ages = new ConcurrentHashMap<>();
    /** What each account paid, by uid and month ("uid/2024-05"), in cents. */
    public final Map<String, Integer> spent = new ConcurrentHashMap<>();
    /** Minimum game version of each game server. */
    public final Map<String, String> minVersions = new ConcurrentHashMap<>();
    /** When set, the pay line has moved there: the next order is answered 800011 with it. */
    public volatile String movedTo;
    private final AtomicInteger orderCount = new AtomicInteger();

    @Override
    public void register(StandInServer server) {
        ConfigBackend config = server.backend(ConfigBackend.class);
        server.route("/h5/bridge", call -> StandInServer.Reply.html(bridgePage(call)));
        server.route("/h5/cashier", call -> StandInServer.Reply.html(cashierPage(call)));
        server.route("/api/client/add.pay.order", call -> config.signed(call, () -> addOrder(server, call)));
        server.route("/api/client/can_pay", call -> config.signed(call, () -> canPay(call)));
        server.route("/api/client/v2/purchase/resume", call -> config.signed(call, () -> resume(server, call)));
        server.route("/api/config", call -> config.signed(call, () -> ConfigBackend.ok().put("data", freeConfig())));
        server.route("/api/verify_channel", call -> config.signed(call, ConfigBackend::ok));
        server.route("/api/free_flow/unicom/product/get_free_url", call -> config.signed(call, () -> freeUrl(server, call)));
        server.route("/api/package/force_update", call -> config.signed(call, () -> forceUpdate(server, call)));
    }

    static String page(String title, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><pre id=\"log\"></pre><script>\n"
                + "function gscBridgeCallback(id, result) { document.getElementById('log').textContent += id + ': ' + result + '\\n'; }\n"
                + script + "</script></body></html>";
    }

    static String call(String name, JsonObject data, String id) {
        return "gscBridge.callHandler('" + name + "', '" + data.toString().replace("\\", "\\\\").replace("'", "\\'") + "', '" + id + "');\n";
    }

    static JsonObject json(String... keyValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            object.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return object;
    }

    /** The test page: reads the device, game and user info, and toasts, opens and reports with its page_id. */
    String bridgePage(StandInServer.Call call) {
        String pageId = String.valueOf(call.param("page_id"));
        JsonObject event = json("event_id", "h5_open", "page", "bridge");
        event.add("ext", json("page_id", pageId));
        return page("bridge", call("getDeviceInfo", new JsonObject(), "device") + call("getGameInfo", new JsonObject(), "game")
                + call("getUserInfo", new JsonObject(), "user") + call("toast", json("message", "page " + pageId + " opened"), "toast")
                + call("openUri", json("uri", "https://help.sdk-service.example/faq?page_id=" + pageId), "open")
                + call("report_event", event, "event"));
    }

    /** The cashier page of an order: shows it and ends the container with its status. */
    String cashierPage(StandInServer.Call call) {
        Order order = orders.get(String.valueOf(call.param("order_no")));
        JsonObject status = order == null ? json("error", "no such order")
                : json("order_no", order.orderNo, "out_trade_no", order.outTradeNo, "pay_status", order.paid ? "1" : "0");
        return page("cashier", call("finishWithJson", status, "finish"));
    }

    ConfigBackend.Json addOrder(StandInServer server, StandInServer.Call call) {
        String moved = movedTo;
        if (moved != null) {
            movedTo = null;
            return new ConfigBackend.Json().put("code", "800011").put("message", "pay line moved").put("backup_server", moved);
        }
        int money = toInt(call.param("money"));
        String outTradeNo = call.param("out_trade_no");
        if (money <= 0 || outTradeNo == null || outTradeNo.isEmpty()) {
            return ConfigBackend.fail("-400", "money and out_trade_no are required");
        }
        Order order = new Order("BS" + (100000 + orderCount.incrementAndGet()), outTradeNo, call.param("uid"), money);
        orders.put(order.orderNo, order);
        return ConfigBackend.ok().put("order_no", order.orderNo).put("out_trade_no", outTradeNo).put("money", money).put("pay_status", "0")
                .put("cashier_url", server.baseUrl() + "/h5/cashier?order_no=" + order.orderNo);
    }

    /** A test's own call: the order is paid, and counts against its account's month. */
    public void pay(String orderNo) {
        Order order = orders.get(orderNo);
        order.paid = true;
        spent.merge(order.uid + "/" + YearMonth.now(), order.money, Integer::sum);
    }

    /** The orders of the player whose session the request carries, oldest first. */
    ConfigBackend.Json resume(StandInServer server, StandInServer.Call call) {
        String uid = call.param("uid");
        if (!server.backend(ChannelBackend.class).signedIn(uid, call.param("access_key"))) {
            return ConfigBackend.fail("-101", "access_key invalid");
        }
        JsonArray list = new JsonArray();
        orders.values().stream().filter(o -> uid.equals(o.uid)).sorted(Comparator.comparing(o -> o.orderNo)).forEach(o -> list.add(
                json("order_no", o.orderNo, "out_trade_no", o.outTradeNo, "money", String.valueOf(o.money), "pay_status", o.paid ? "1" : "0")));
        return ConfigBackend.ok().put("list", list);
    }

    /** Monthly limit in cents by age: none under 8, 200 yuan under 16, 400 yuan under 18. */
    static int monthlyLimit(int age) {
        return age < 8 ? 0 : age < 16 ? 20000 : 40000;
    }

    ConfigBackend.Json canPay(StandInServer.Call call) {
        String uid = call.param("origin_uid");
        int money = toInt(call.param("money"));
        if (uid == null || money <= 0) {
            return ConfigBackend.fail("-400", "origin_uid and money are required");
        }
        Integer age = ages.get(uid);
        if (age == null) {
            return ConfigBackend.ok();
        }
        int paid = spent.getOrDefault(uid + "/" + YearMonth.now(), 0);
        int limit = monthlyLimit(age);
        if (paid + money > limit) {
            return ConfigBackend.fail("800301", "minor monthly pay limit: " + limit / 100 + " yuan, " + paid / 100 + " paid this month");
        }
        return ConfigBackend.ok();
    }

    static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return -1;
        }
    }

    static JsonObject freeConfig() {
        return json("carrier", "unicom", "product", "free_flow");
    }

    /** The source URL arrives encoded by the SDK (and again by the form); http(s) sources get a free-traffic URL. */
    ConfigBackend.Json freeUrl(StandInServer server, StandInServer.Call call) {
        String source = URLDecoder.decode(String.valueOf(call.param("source_url")), StandardCharsets.UTF_8);
        String gameId = call.param("game_id");
        URI uri;
        try {
            uri = new URI(source);
        } catch (Exception e) {
            uri = null;
        }
        if (gameId == null || gameId.isEmpty() || uri == null || uri.getHost() == null || !source.startsWith("http")) {
            return ConfigBackend.fail("-400", "no free-traffic product for this source");
        }
        return ConfigBackend.ok().put("flag", "0").put("target_url", server.baseUrl() + "/free/unicom/" + gameId + "?pip="
                + call.param("pip") + "&src=" + URLEncoder.encode(source, StandardCharsets.UTF_8));
    }

    ConfigBackend.Json forceUpdate(StandInServer server, StandInServer.Call call) {
        String min = minVersions.get(String.valueOf(call.param("game_server")));
        boolean need = min != null && compareVersions(String.valueOf(call.param("game_version")), min) < 0;
        JsonObject data = new JsonObject();
        data.addProperty("need_force_update", need ? 1 : 0);
        if (need) {
            data.addProperty("update_desc", "Version " + min + " or later is required");
            data.addProperty("download_url", server.baseUrl() + "/download/" + min);
        }
        return ConfigBackend.ok().put("data", data);
    }

    /** Compares dotted versions number by number. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? toInt(x[i]) : 0, i < y.length ? toInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
