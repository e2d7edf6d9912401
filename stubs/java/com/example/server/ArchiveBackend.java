package com.example.server;

/** Stand-in for the cloud archive service: archives kept per user. */
public class ArchiveBackend implements StandInServer.Backend {
    @Override
    public void register(StandInServer server) {
    }
}
