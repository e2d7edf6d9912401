package com.example.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

/**
 * Stand-in for the SDK's game backend (accounts, device ids, orders, config, heartbeat) that the
 * com.ixtano layer calls. It keeps accounts, verification codes, device ids, orders, role reports
 * and push ids in memory and answers in the backend's envelope {"errcode":0,"msg":..,"data":..}.
 * It sends no SMS: the code it makes is told in the reply's msg, which the SDK shows. Orders stay
 * unpaid; only {@link #markPaid} (a test's own call) marks one paid.
 */
public class GameBackend implements StandInServer.Backend {
    /** Operator settings: show a privacy policy, the config's switch_third, the newest app version
     * (older apps must upgrade), the kind of notice shown after login ("txt", "img", "html" or null),
     * how long a minor may play after logging in (an hour), and the config's heartbeat interval in seconds. */
    public volatile boolean showPolicy = true;
    public volatile String switchThird = "1";
    public volatile int latestVersionCode = 0;
    public volatile String notice;
    public volatile long minorPlayMillis = 60 * 60000L;
    public volatile int statusInterval = 60;

    /** Role reports ("create_role server role level") and push ids by open id. */
    public final List<String> roleReports = new CopyOnWriteArrayList<>();
    public final Map<String, String> pushIds = new ConcurrentHashMap<>();

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger sequence = new AtomicInteger(1000);
    private final SecureRandom random = new SecureRandom();
    private String base;

    private static class Account {
        String username, password, phone = "", realName = "", identityNo = "", openid, token;
        boolean isNew = true;
        long online;
    }

    /** Marks an order paid, as the payment provider's notice would. */
    public void markPaid(String outTradeNo) {
        JSONObject order = orders.get(outTradeNo);
        if (order != null) {
            order.put("status", 2);
        }
    }

    @Override
    public void register(StandInServer server) {
        base = server.baseUrl();
        server.route("/v1/privacy_policy/config", call -> ok(new JSONObject().fluentPut("is_show", showPolicy ? 1 : 0)
                .fluentPut("url", base + "/v1/page?p=privacy").fluentPut("title", "Privacy policy")));
        server.route("/v1/app/config", call -> ok(config()));
        server.route("/v1/app/upgrade", call -> {
            boolean old = Long.parseLong(or(call.param("app_version_code"), "0")) < latestVersionCode;
            return ok(new JSONObject().fluentPut("title", old ? "Version " + latestVersionCode : "")
                    .fluentPut("description", old ? "Please update to version " + latestVersionCode + " to keep playing." : "")
                    .fluentPut("downloadUrl", old ? base + "/v1/page?p=download" + latestVersionCode : ""));
        });
        server.route("/v1/app/image", call -> StandInServer.Reply.bytes(png(call.param("c"))).header("Content-Type", "image/png"));
        server.route("/v1/page", call -> StandInServer.Reply.html(page(or(call.param("p"), "").replaceAll("[^\\w -]", ""),
                "<p>" + call.params.size() + " parameters</p>")));
        server.route("/v1/agreement", call -> StandInServer.Reply.html("<h3>Terms of play</h3><p>Play fair. Keep your account to yourself.</p>"));
        server.route("/v1/device/activate", this::activate);
        server.route("/v1/third/activate", this::activate);
        server.route("/v1/device/query_channel", call -> ok(new JSONObject().fluentPut("channel", or(call.param("channel"), "official"))
                .fluentPut("h5base", base + "/v1/page?p=h5")));
        server.route("/v1/user/send_verifycode", call -> {
            String phone = or(call.param("phone"), "");
            if (!phone.matches("\\d{11}")) {
                return error("invalid phone number");
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            codes.put(phone, code);
            return reply("code " + code + " sent to " + phone, new JSONObject());
        });
        server.route("/v1/user/anonymous_account", call -> {
            String name;
            do {
                name = "g" + (100000 + random.nextInt(900000));
            } while (accounts.containsKey(name));
            return ok(new JSONObject().fluentPut("username", name).fluentPut("password", Long.toString(random.nextLong() & Long.MAX_VALUE, 36).substring(0, 8)));
        });
        server.route("/v1/user/register", call -> {
            String name = or(call.param("username"), "");
            if (name.length() < 4 || or(call.param("password"), "").length() < 6) {
                return error("the name needs 4 characters and the password 6");
            }
            return accounts.containsKey(name) ? error("account " + name + " exists") : session(call, create(name, call.param("password"), ""));
        });
        server.route("/v1/user/phone_register", call -> {
            String phone = call.param("phone");
            if (!checkCode(phone, call.param("verify_code"))) {
                return error("wrong verification code");
            }
            return accounts.containsKey(phone) ? error("phone " + phone + " is registered") : session(call, create(phone, call.param("password"), phone));
        });
        server.route("/v1/user/login", call -> {
            Account account = accounts.get(or(call.param("username"), ""));
            if (account == null || !account.password.equals(call.param("password"))) {
                return error("wrong account name or password");
            }
            return session(call, account);
        });
        server.route("/v1/user/forgot_modifypwd", call -> {
            Account account = byPhone(call.param("phone"));
            if (account == null || !checkCode(call.param("phone"), call.param("verify_code"))) {
                return error(account == null ? "no account with this phone" : "wrong verification code");
            }
            account.password = call.param("newpwd");
            return ok(new JSONObject());
        });
        server.route("/v1/user/identity", call -> {
            Account account = tokens.get(or(call.param("accesstoken"), ""));
            String id = or(call.param("identity_no"), "");
            if (account == null || or(call.param("real_name"), "").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                return error(account == null ? "not logged in" : "invalid name or id number");
            }
            account.realName = call.param("real_name");
            account.identityNo = id;
            return ok(new JSONObject());
        });
        server.route("/v1/user/bind_phone", call -> {
            Account account = tokens.get(or(call.param("accesstoken"), ""));
            if (account == null || !checkCode(call.param("phone"), call.param("verify_code"))) {
                return error(account == null ? "not logged in" : "wrong verification code");
            }
            account.phone = call.param("phone");
            return ok(new JSONObject());
        });
        for (String report : new String[]{"create_role", "role_login", "role_upgrade"}) {
            server.route("/v1/user/" + report, call -> {
                Account account = tokens.get(or(call.param("accesstoken"), ""));
                if (account == null) {
                    return error("not logged in");
                }
                roleReports.add(report + " " + call.param("server_id") + " " + call.param("role_id") + " " + call.param("role_level"));
                return ok(new JSONObject());
            });
        }
        server.route("/v1/user/heartbeat", this::heartbeat);
        server.route("/v1/jpush/rid", call -> {
            Account account = tokens.get(or(call.param("accesstoken"), ""));
            if (account == null) {
                return error("not logged in");
            }
            pushIds.put(account.openid, call.param("rid"));
            return ok(new JSONObject());
        });
        server.route("/v1/h5pay/make_order", call -> order(call, tokens.get(or(call.param("accesstoken"), ""))));
        server.route("/v1/third/pay", call -> order(call, tokens.get(or(call.param("accesstoken"), ""))));
        server.route("/v1/h5pay/query_order", call -> {
            JSONObject order = orders.get(or(call.param("out_trade_no"), ""));
            return order == null ? error("no such order") : ok(order);
        });
        server.route("/v1/h5pay/page", call -> {
            JSONObject order = orders.get(or(call.param("out_trade_no"), ""));
            return StandInServer.Reply.html(page("Pay", order == null ? "<p>No such order.</p>" : "<p>" + order.getString("subject") + ": "
                    + order.getString("amount") + " (" + (order.getIntValue("status") >= 2 ? "paid" : "unpaid") + ")</p>"
                    + "<p><a href=\"kwsdk://close_window_pay_confirm\">Done</a></p>"));
        });
        server.route("/v1/third/login", call -> {
            String key = call.param("third_type") + ":" + call.param("third_openid");
            Account account = accounts.get(key);
            if (call.param("third_openid") == null || call.param("third_openid").isEmpty()) {
                return error("no channel user");
            }
            if ("blbl".equals(call.param("third_type")) && !server.backend(ChannelBackend.class)
                    .signedIn(call.param("third_openid"), JSON.parseObject(or(call.param("third_ext"), "{}")).getString("access_token"))) {
                return error("channel session invalid");
            }
            return session(call, account != null ? account : create(key, null, ""));
        });
        server.route("/v1/third/biliNotify", call -> {
            JSONObject order = orders.get(or(call.param("out_trade_no"), ""));
            return StandInServer.Reply.text(order != null && order.getIntValue("status") >= 2 ? "success" : "fail");
        });
    }

    private JSONObject config() {
        JSONObject ttad = new JSONObject().fluentPut("appId", "").fluentPut("orientation", 1)
                .fluentPut("rewarded", new JSONArray().fluentAdd("901001").fluentAdd("901002"));
        return new JSONObject().fluentPut("password_url", base + "/v1/page?p=password").fluentPut("agreement_url", base + "/v1/page?p=agreement")
                .fluentPut("pay_url", base + "/v1/h5pay/page").fluentPut("use_randname", "1").fluentPut("randname_prefix", "g")
                .fluentPut("broadcast", "").fluentPut("heartbeat_url", base + "/v1/user/heartbeat").fluentPut("status_interval", statusInterval)
                .fluentPut("service_url", base + "/v1/page?p=service").fluentPut("show_suggest", "1").fluentPut("suggest_url", base + "/v1/page?p=suggest")
                .fluentPut("show_help", "0").fluentPut("help_url", base + "/v1/page?p=help").fluentPut("switch_third", switchThird)
                .fluentPut("agreement", base + "/v1/agreement").fluentPut("community_url", base + "/v1/page?p=community")
                .fluentPut("quit_config", new JSONObject().fluentPut("image", base + "/v1/app/image?c=quit").fluentPut("url", base + "/v1/page?p=more"))
                .fluentPut("third_config", new JSONObject().fluentPut("ttad", ttad));
    }

    private StandInServer.Reply activate(StandInServer.Call call) {
        return ok(new JSONObject().fluentPut("channel", or(call.param("channel"), "official")).fluentPut("device_id", device(call)));
    }

    /** The login reply: the account with a new token, its menu, notice and what it still lacks. */
    private StandInServer.Reply session(StandInServer.Call call, Account account) {
        if (account.token != null) {
            tokens.remove(account.token);
        }
        account.token = StandInServer.md5(account.openid + random.nextLong());
        tokens.put(account.token, account);
        account.online = System.currentTimeMillis();
        String times = String.valueOf(account.online / 1000);
        JSONObject user = new JSONObject().fluentPut("username", account.username).fluentPut("openid", account.openid)
                .fluentPut("accesstoken", account.token).fluentPut("times", times).fluentPut("sign", StandInServer.md5(account.openid + times))
                .fluentPut("is_newuser", account.isNew ? "1" : "0");
        account.isNew = false;
        JSONArray center = new JSONArray();
        for (String item : new String[]{"Account", "Service", "Gifts"}) {
            center.add(new JSONObject().fluentPut("menu_name", item).fluentPut("is_show", item.equals("Gifts") ? 0 : 1)
                    .fluentPut("base_url", base + "/v1/page?p=" + item.toLowerCase()).fluentPut("icon", "").fluentPut("badge", item.equals("Service") ? 1 : 0));
        }
        JSONObject data = new JSONObject().fluentPut("userentity", user).fluentPut("center", center)
                .fluentPut("need_identity", account.identityNo.isEmpty() ? "1" : "0").fluentPut("force_identity", "0")
                .fluentPut("needbind", account.phone.isEmpty() ? "1" : "0").fluentPut("identity_status", account.identityNo.isEmpty() ? "0" : "1")
                .fluentPut("device_id", device(call));
        data.put("notification", notice == null ? "" : new JSONObject().fluentPut("type", notice).fluentPut("title", "Welcome back")
                .fluentPut("content", "Hello " + account.username + ", double gems today.").fluentPut("image", base + "/v1/app/image?c=notice")
                .fluentPut("url", base + "/v1/page?p=notice").fluentPut("can_close", "1").fluentPut("width", "300").fluentPut("height", "200"));
        return ok(data);
    }

    /** Online time of the session; unverified players are told to verify, minors are sent off after minorPlayMillis. */
    private StandInServer.Reply heartbeat(StandInServer.Call call) {
        Account account = tokens.get(or(call.param("accesstoken"), ""));
        if (account == null) {
            return error("not logged in");
        }
        long online = System.currentTimeMillis() - account.online;
        long minutes = online / 60000;
        boolean minor = !account.identityNo.isEmpty()
                && LocalDate.now().getYear() - Integer.parseInt(account.identityNo.substring(6, 10)) < 18;
        String alert = account.identityNo.isEmpty() ? "Please verify your identity to keep playing."
                : minor && online >= minorPlayMillis ? "Play time for minors is over for today." : "";
        return ok(new JSONObject().fluentPut("alert_text", alert).fluentPut("is_quit", minor && online >= minorPlayMillis ? 1 : 0)
                .fluentPut("hour", String.valueOf(minutes / 60)));
    }

    /** A new unpaid order of a logged-in player; for a channel's payment, what the channel SDK needs to pay it. */
    private StandInServer.Reply order(StandInServer.Call call, Account account) {
        int amount = Integer.parseInt(or(call.param("amount"), "0").replaceAll("\\D", "0"));
        if (account == null || amount <= 0) {
            return error(account == null ? "not logged in" : "invalid amount");
        }
        String outTradeNo = "T" + sequence.incrementAndGet();
        JSONObject order = new JSONObject().fluentPut("out_trade_no", outTradeNo).fluentPut("status", 1).fluentPut("amount", String.valueOf(amount))
                .fluentPut("product_id", call.param("product_id")).fluentPut("subject", or(call.param("productName"), "item"));
        orders.put(outTradeNo, order);
        JSONObject data = new JSONObject().fluentPut("out_trade_no", outTradeNo);
        if (call.param("third_openid") != null) {
            JSONObject ext = JSON.parseObject(or(call.param("third_ext"), "{}"));
            data.put("coin_amount", String.valueOf(amount / 10));
            data.put("third_result", new JSONObject().fluentPut("uid", call.param("third_openid")).fluentPut("username", ext.getString("username"))
                    .fluentPut("role", call.param("role_name")).fluentPut("total_fee", String.valueOf(amount)).fluentPut("game_money", String.valueOf(amount / 10))
                    .fluentPut("subject", order.getString("subject")).fluentPut("body", or(call.param("productDesc"), "")).fluentPut("extension_info", outTradeNo)
                    .fluentPut("notify_url", base + "/v1/third/biliNotify").fluentPut("order_sign", StandInServer.md5(outTradeNo + amount)).toJSONString());
        }
        return ok(data);
    }

    private Account create(String username, String password, String phone) {
        Account account = new Account();
        account.username = username;
        account.password = password;
        account.phone = phone;
        account.openid = "u" + sequence.incrementAndGet();
        accounts.put(username, account);
        return account;
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    /** One device id per device (its kid), handed out on first sight. */
    private String device(StandInServer.Call call) {
        return devices.computeIfAbsent(or(call.param("kid"), "unknown"), kid -> "D" + sequence.incrementAndGet());
    }

    private String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body
                + "<p><a href=\"kwsdk://close_window\">Close</a></p></body></html>";
    }

    private byte[] png(String kind) throws Exception {
        BufferedImage image = new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor("quit".equals(kind) ? new Color(0x3949AB) : new Color(0x00897B));
        g.fillRect(0, 0, 300, 150);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String or(String value, String fallback) {
        return value == null ? fallback : value;
    }

    private static StandInServer.Reply ok(Object data) {
        return reply("ok", data);
    }

    private static StandInServer.Reply reply(String msg, Object data) {
        return StandInServer.Reply.json(new JSONObject().fluentPut("errcode", 0).fluentPut("msg", msg).fluentPut("data", data).toJSONString());
    }

    private static StandInServer.Reply error(String msg) {
        return StandInServer.Reply.json(new JSONObject().fluentPut("errcode", 1).fluentPut("msg", msg).toJSONString());
    }

}
