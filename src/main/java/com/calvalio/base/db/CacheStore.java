package com.calvalio.base.db;

/** Another name of KeyValueStore. */
public class CacheStore {
    public static KeyValueStore getInstance() {
        return KeyValueStore.getInstance();
    }
}
