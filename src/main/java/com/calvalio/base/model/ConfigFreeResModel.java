/*
 * Holds the config's data as raw JSON for callers to read.
 */
package com.calvalio.base.model;

import com.google.gson.JsonElement;

/** The free-traffic config. */
public class ConfigFreeResModel extends BaseResModel {
    public JsonElement data;
}
