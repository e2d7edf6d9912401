package com.example.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the captcha service: starting a captcha issues a new challenge, with the user id it
 * is issued to and the URL of its H5 page. The page stands for a player who passes it: it ends the
 * web container with the answer (type, challenge, validate, seccode, user id), the validate being
 * made from the challenge with this service's key. The service's signed-request check is
 * ConfigBackend's.
 */
public class CaptchaBackend implements StandInServer.Backend {
    /** The challenges issued, each with the user id it was issued to. */
    public final Map<String, String> challenges = new ConcurrentHashMap<>();
    private final String key;

    public CaptchaBackend() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        key = StandInServer.hex(bytes);
    }

    @Override
    public void register(StandInServer server) {
        ConfigBackend config = server.backend(ConfigBackend.class);
        server.route("/api/client/start_captcha", call -> config.signed(call, () -> start(server)));
        server.route("/h5/captcha", call -> StandInServer.Reply.html(page(call)));
    }

    ConfigBackend.Json start(StandInServer server) {
        String challenge = StandInServer.md5(key + System.nanoTime() + challenges.size());
        String userId = "gt" + (challenges.size() + 1);
        challenges.put(challenge, userId);
        return ConfigBackend.ok().put("challenge", challenge).put("gt_user_id", userId)
                .put("captcha_url", server.baseUrl() + "/h5/captcha?challenge=" + challenge);
    }

    /** What a passed challenge validates to. */
    public String validate(String challenge) {
        return StandInServer.md5(challenge + key);
    }

    /** The page of a challenge: it finishes with the answer of a passed challenge. */
    String page(StandInServer.Call call) {
        String challenge = String.valueOf(call.param("challenge"));
        String userId = challenges.get(challenge);
        JsonObject answer = userId == null ? WebPayBackend.json("error", "no such challenge")
                : WebPayBackend.json("captcha_type", "geetest", "challenge", challenge, "validate", validate(challenge),
                "seccode", validate(challenge) + "|" + userId, "userid", userId);
        return WebPayBackend.page("captcha", WebPayBackend.call("finishWithJson", answer, "finish"));
    }
}
