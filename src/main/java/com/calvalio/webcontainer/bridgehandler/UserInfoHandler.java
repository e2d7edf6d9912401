package com.calvalio.webcontainer.bridgehandler;

/** "getUserInfo": the user info of BusinessInfoImpl. */
public class UserInfoHandler extends InfoBridgeHandler {
    /**
     * Text that is not a JSON object makes each call fail.
     */
    public UserInfoHandler(String info) {
        super(info);
    }
}
