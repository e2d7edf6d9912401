package com.example.server;

/** Stand-in for the web container's pages, the H5 cashier, the minor pay limit, the free-traffic URL and the force-update config. */
public class WebPayBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
