/*
 * Gives subclasses retString, which turns a null value into an empty string.
 */
package com.ixtano.hc.m;

public class BaseModel {
    protected String retString(String value) {
        return value == null ? "" : value;
    }
}
