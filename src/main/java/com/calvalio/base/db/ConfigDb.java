package com.calvalio.base.db;

/** Another name of KeyValueStore. */
public class ConfigDb {
    public static KeyValueStore getInstance() {
        return KeyValueStore.getInstance();
    }
}
