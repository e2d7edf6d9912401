package com.calvalio.webcontainer.bridgehandler;

/** "getGameInfo": the game info of BusinessInfoImpl. */
public class GameInfoHandler extends InfoBridgeHandler {
    /**
     * Null info is answered as an empty object.
     */
    public GameInfoHandler(String info) {
        super(info);
    }
}
