package com.example.server;

/**
 * Stand-in for the channel's own services around the SDK: the account check a game server makes at a
 * channel login (against the channel's sessions, kept by AccountBackend), the share config that the
 * SDK sets its share library up with (the operator's QQ and WeChat app ids), and the payment of a channel order
 * (the H5 cashier's orders, kept by WebPayBackend): paying one, which only a test's own call does,
 * marks it paid and notifies the game's server, which marks the game's order paid.
 */
public class ChannelBackend implements StandInServer.Backend {
    /** Operator settings: the app ids the share config hands out; without them there is no share config. */
    public volatile String qqAppId;
    public volatile String wxAppId;
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/api/client/share", call -> StandInServer.Reply.json((qqAppId == null || wxAppId == null
                ? ConfigBackend.fail("-404", "no share config") : ConfigBackend.ok().put("qq_app_id", qqAppId).put("wx_app_id", wxAppId)).object.toString()));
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
