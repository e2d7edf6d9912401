package com.example.server;

/** Stand-in for the channel SDK's login, pay order and notify, account check and online/offline endpoints. */
public class ChannelBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
