package com.example.server;

/** Stand-in for the channel SDK's account endpoints that the login screens call. */
public class AccountBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
