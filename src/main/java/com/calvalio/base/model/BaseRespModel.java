package com.calvalio.base.model;

import copy.google.json.JsonElement;

/** A reply whose payload is under "data". */
public class BaseRespModel extends BaseResModel {
    /**
     * Kept as a raw tree so each caller parses it into its own type.
     */
    public JsonElement data;
}
