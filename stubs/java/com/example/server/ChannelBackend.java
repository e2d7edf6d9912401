package com.example.server;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * Stand-in for the channel's own services around the SDK: the cipher issue (an RSA public key of its
 * own and a fresh salt) that the SDK encrypts text for the server with; the account check a game
 * server makes at a channel login (against the channel's sessions, kept by AccountBackend); the share
 * config that the SDK sets its share library up with (the operator's QQ and WeChat app ids); and the
 * payment of a channel order (the H5 cashier's orders, kept by WebPayBackend): paying one, which only
 * a test's own call does, marks it paid and notifies the game's server, which marks the game's order
 * paid.
 */
public class ChannelBackend implements StandInServer.Backend {
    /** Operator settings: the app ids the share config hands out; without them there is no share config. */
    public volatile String qqAppId;
    public volatile String wxAppId;
    private StandInServer server;

    /** The key pair whose public half the cipher issue hands out (made on the first issue). */
    public volatile KeyPair cipherKeys;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/api/external/issue/cipher/v3", call -> server.backend(ConfigBackend.class).signed(call, () -> ConfigBackend.ok()
                .put("hash", Long.toHexString(new SecureRandom().nextLong())).put("key", "-----BEGIN PUBLIC KEY-----\n"
                        + Base64.getMimeEncoder().encodeToString(keys().getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----")));
        server.route("/api/client/share", call -> StandInServer.Reply.json((qqAppId == null || wxAppId == null
                ? ConfigBackend.fail("-404", "no share config") : ConfigBackend.ok().put("qq_app_id", qqAppId).put("wx_app_id", wxAppId)).object.toString()));
    }

    synchronized KeyPair keys() {
        if (cipherKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                cipherKeys = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return cipherKeys;
    }

    /** The account check a game server makes at a channel login: is this token the user's session? */
    public boolean signedIn(String uid, String accessKey) {
        return uid != null && accessKey != null && uid.equals(server.backend(AccountBackend.class).tokens.get(accessKey));
    }

    /** A test's own call, standing for the player paying on the cashier page. */
    public void pay(String orderNo) {
        WebPayBackend webPay = server.backend(WebPayBackend.class);
        webPay.pay(orderNo);
        server.backend(GameBackend.class).markPaid(webPay.orders.get(orderNo).outTradeNo);
    }
}
