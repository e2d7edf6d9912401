/*
 * Keeps the reply's data as unparsed JSON next to the base fields.
 */
package com.calvalio.base.model;

import com.google.gson.JsonElement;

/** A reply whose payload is under "data". */
public class BaseRespModel extends BaseResModel {
    public JsonElement data;
}
