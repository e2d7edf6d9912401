package com.calvalio.base.db;

/** Another name of KeyValueStore. */
public class ConfigStore extends KeyValueStore {
}
