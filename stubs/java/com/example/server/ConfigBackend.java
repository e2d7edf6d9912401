package com.example.server;

/** Stand-in for the channel SDK's base backend (config, CDN config, agreement, activation, token renewal, role report, heartbeat upload) that com.calvalio.base and the networking layer call. */
public class ConfigBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
