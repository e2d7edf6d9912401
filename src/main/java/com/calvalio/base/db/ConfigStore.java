package com.calvalio.base.db;

/** Another name of KeyValueStore. */
public class ConfigStore {
    public static KeyValueStore getInstance() {
        return KeyValueStore.getInstance();
    }
}
