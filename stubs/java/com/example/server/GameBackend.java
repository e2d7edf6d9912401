package com.example.server;

/** Stand-in for the SDK's game backend (accounts, device ids, orders, config, heartbeat) that the com.ixtano layer calls. */
public class GameBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
