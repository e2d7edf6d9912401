package com.example.server;

/** Stand-in for the pages that the share library's web login opens. */
public class ShareBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
