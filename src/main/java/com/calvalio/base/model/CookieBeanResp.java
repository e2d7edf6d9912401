/*
 * Wraps one CookieBean as data on top of BaseResModel, read back through getData.
 */
package com.calvalio.base.model;

public class CookieBeanResp extends BaseResModel {
    public CookieBean data;

    public CookieBean getData() {
        return data;
    }
}
