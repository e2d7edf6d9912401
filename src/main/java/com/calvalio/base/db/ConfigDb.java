package com.calvalio.base.db;

/** Another name of KeyValueStore. */
public class ConfigDb extends KeyValueStore {
}
