package com.calvalio.base.model;

import copy.google.json.JsonElement;

/** The free-traffic config. */
public class ConfigFreeResModel extends BaseResModel {
    /**
     * The payload stays a raw tree for its reader to parse.
     */
    public JsonElement data;
}
