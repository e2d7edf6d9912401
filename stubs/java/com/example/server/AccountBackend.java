package com.example.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

/**
 * Stand-in for the channel SDK's account service that the login screens call: the area list, SMS
 * codes (made here and read by a test through {@link #lastCode}), password login, SMS code login
 * (which registers an unknown number), password reset, binding a phone to an account that has none
 * (a guest becomes a full account), login with a token the authorizing app holds, the float-ball
 * cookie exchange, closing an account (it enters its waiting period, in which a login gets 500101),
 * and each player's friends authorization. Accounts, tokens, codes and grants live in
 * memory. Requests are checked and replies made as ConfigBackend does. A game is sold as a paid
 * download only when a test sets {@link #paidDownload}; then no user has bought it.
 */
public class AccountBackend implements StandInServer.Backend {
    /** An account: numeric uid (the channel reads it as a number), name, password and phone (null for none). */
    public static class Account {
        public String uid;
        public String name;
        public String pwd;
        public String phone;
        public boolean guest;
        /** The token issued last. */
        public String accessKey;
        /** When the waiting period of a closing account ends (epoch ms); 0 while the account is open. */
        public long closingUntil;
    }

    static class Code {
        String phone;
        String code;
        long expiresAt;
    }

    static class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final long CODE_LIFETIME_MS = 5 * 60 * 1000;
    public static final long WAITING_PERIOD_MS = 7L * 24 * 3600 * 1000;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** access_key to uid. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** captcha_key to the code sent with it. */
    final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** The areas phone numbers may come from: id, name, dialling code. */
    public final List<String[]> countries = new ArrayList<>(Arrays.asList(new String[]{"1", "China mainland", "86"}, new String[]{"2", "Hong Kong", "852"}));
    /** The uid of each player who lets the game see their friends relationship. */
    public final Set<String> friendsGrants = ConcurrentHashMap.newKeySet();
    public volatile boolean paidDownload;
    private final AtomicLong nextUid = new AtomicLong(100001);
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(StandInServer server) {
        route(server, "/api/client/country.list", call -> ConfigBackend.ok().put("countryList", countryList()));
        route(server, "/api/external/otp/send/v3", this::sendCode);
        route(server, "/api/external/login/v3", call -> {
            Account account = find(call.param("user_id"));
            if (account == null || account.pwd == null || !account.pwd.equals(call.param("pwd"))) {
                throw new Refused("-629", "Wrong account or password");
            }
            return user(account);
        });
        route(server, "/api/external/login/otp/v3", call -> {
            checkCode(call.param("mobile"), call.param("captcha_key"), call.param("otp"));
            Account account = find(call.param("mobile"));
            return user(account != null ? account : create(null, null, call.param("mobile"), false));
        });
        route(server, "/api/external/reset/pwd/v3", call -> {
            Account account = holder(call.param("access_key"));
            if (empty(call.param("pwd"))) {
                throw new Refused("-400", "Enter a new password");
            }
            account.pwd = call.param("pwd");
            return ConfigBackend.ok();
        });
        route(server, "/api/external/bind/tel/v3", call -> {
            Account account = holder(call.param("access_key"));
            if (!account.uid.equals(call.param("uid")) || account.phone != null) {
                throw new Refused("-2", "This account cannot bind a phone");
            }
            checkCode(call.param("mobile"), call.param("captcha_key"), call.param("otp"));
            if (find(call.param("mobile")) != null) {
                throw new Refused("-1001", "This phone is bound to another account");
            }
            account.phone = call.param("mobile");
            account.guest = false;
            return user(account);
        });
        route(server, "/api/external/user.token.oauth.login/v3",
                call -> user(holder(call.param("2".equals(call.param("type")) ? "code" : "access_key"))));
        route(server, "/game/float/user/token_exchange", call -> {
            holder(call.param("access_key"));
            JsonObject cookie = new JsonObject();
            cookie.addProperty("cookie", "SESSDATA=" + token());
            return ConfigBackend.ok().put("data", cookie);
        });
        route(server, "/api/external/account/unregister/v3", call -> {
            Account account = holder(call.param("access_key"));
            account.closingUntil = System.currentTimeMillis() + WAITING_PERIOD_MS;
            return ConfigBackend.ok().put("message", waiting(account));
        });
        // The float-ball host ends in "/game", and the friends-authorization paths begin with it too.
        route(server, "/game/game/sr/authority/grant", call -> friendsAuth(call, true));
        route(server, "/game/game/sr/authority/query", call -> friendsAuth(call, null));
        route(server, "/game/game/sr/authority/revoke", call -> friendsAuth(call, false));
    }

    private void route(StandInServer server, String path, Function<StandInServer.Call, ConfigBackend.Json> handler) {
        server.route(path, call -> server.backend(ConfigBackend.class).signed(call, () -> {
            try {
                return handler.apply(call);
            } catch (Refused refused) {
                return ConfigBackend.fail(refused.code, refused.getMessage());
            }
        }));
    }

    /** An account a test makes; phone may be null. Returns its uid. */
    public String account(String name, String pwd, String phone) {
        return create(name, pwd, phone, false).uid;
    }

    /** A guest account with a token, as a guest login would leave it. */
    public Account guest() {
        Account account = create(null, null, null, true);
        account.accessKey = token();
        tokens.put(account.accessKey, account.uid);
        return account;
    }

    /** The token the authorizing app holds for this account (what its one-tap login hands back). */
    public String appToken(String uid) {
        String token = token();
        tokens.put(token, uid);
        return token;
    }

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        Code last = null;
        for (Code code : codes.values()) {
            if (code.phone.equals(phone) && (last == null || code.expiresAt > last.expiresAt)) {
                last = code;
            }
        }
        return last == null ? null : last.code;
    }

    /** Makes the codes sent to this phone run out, as time would. */
    public void expireCodes(String phone) {
        for (Code code : codes.values()) {
            if (code.phone.equals(phone)) {
                code.expiresAt = 0;
            }
        }
    }

    private ConfigBackend.Json sendCode(StandInServer.Call call) {
        String phone = call.param("otp_channel_no");
        String type = call.param("otp_type");
        if (empty(phone) || countries.stream().noneMatch(c -> c[2].equals(call.param("country_code")))) {
            throw new Refused("-400", "Enter a phone number of a listed area");
        }
        Account holder = find(phone);
        if (holder != null && ("register".equals(type) || "tourist_bind".equals(type))) {
            throw new Refused("-1001", "This phone is bound to another account");
        }
        if (holder == null && "reset_pwd".equals(type)) {
            throw new Refused("-1002", "No account has this phone");
        }
        Code code = new Code();
        code.phone = phone;
        code.code = String.format("%06d", random.nextInt(1000000));
        code.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        String captchaKey = token();
        codes.put(captchaKey, code);
        return ConfigBackend.ok().put("captcha_key", captchaKey);
    }

    /** A code is good once, for the phone it was sent to, until it runs out. */
    private void checkCode(String phone, String captchaKey, String otp) {
        Code code = captchaKey == null ? null : codes.get(captchaKey);
        if (code == null || !code.phone.equals(phone) || !code.code.equals(otp)) {
            throw new Refused("-1003", "Wrong SMS code");
        }
        if (code.expiresAt < System.currentTimeMillis()) {
            throw new Refused("-1004", "The SMS code has expired");
        }
        codes.remove(captchaKey);
    }

    private Account create(String name, String pwd, String phone, boolean guest) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid.getAndIncrement());
        account.name = name != null ? name : (guest ? "guest" : "user") + account.uid;
        account.pwd = pwd;
        account.phone = phone;
        account.guest = guest;
        accounts.put(account.uid, account);
        return account;
    }

    /** The account with this name or phone. */
    private Account find(String nameOrPhone) {
        for (Account account : accounts.values()) {
            if (!empty(nameOrPhone) && (nameOrPhone.equals(account.name) || nameOrPhone.equals(account.phone))) {
                return account;
            }
        }
        return null;
    }

    private Account holder(String accessKey) {
        String uid = accessKey == null ? null : tokens.get(accessKey);
        if (uid == null) {
            throw new Refused("-101", "Not logged in");
        }
        return accounts.get(uid);
    }

    /** The player's friends authorization, granted or revoked first when asked; "auth" is 1 while granted. */
    private ConfigBackend.Json friendsAuth(StandInServer.Call call, Boolean grant) {
        String uid = holder(call.param("access_key")).uid;
        if (Boolean.TRUE.equals(grant)) {
            friendsGrants.add(uid);
        } else if (Boolean.FALSE.equals(grant)) {
            friendsGrants.remove(uid);
        }
        return ConfigBackend.ok().put("auth", friendsGrants.contains(uid) ? 1 : 0);
    }

    private static String waiting(Account account) {
        return "This account is being closed: it can't log in until its waiting period ends on "
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date(account.closingUntil));
    }

    /** A login's reply: the user, with a new token valid for 30 days; a closing account is refused (500101). */
    private ConfigBackend.Json user(Account account) {
        if (account.closingUntil != 0) {
            throw new Refused("500101", waiting(account));
        }
        account.accessKey = token();
        tokens.put(account.accessKey, account.uid);
        return ConfigBackend.ok().put("uid", account.uid).put("access_key", account.accessKey)
                .put("expires", String.valueOf(System.currentTimeMillis() / 1000 + 30L * 24 * 3600))
                .put("uname", account.name).put("username", account.name).put("tel_status", account.phone == null ? "0" : "1")
                .put("h5_paid_download", paidDownload ? "1" : "0");
    }

    private String countryList() {
        JsonArray list = new JsonArray();
        for (String[] country : countries) {
            JsonObject item = new JsonObject();
            item.addProperty("id", country[0]);
            item.addProperty("cname", country[1]);
            item.addProperty("country_id", country[2]);
            list.add(item);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("list", list);
        return wrapper.toString();
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return StandInServer.hex(bytes);
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
