package com.example.server;

/** Stand-in for the tracking collector that the track library posts events to. */
public class TrackBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
