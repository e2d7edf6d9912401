/*
 * A Serializable wrapper holding a single TTAdBaseModel named ttad.
 */
package com.ixtano.hc.m;

import java.io.Serializable;

public class ThirdConfigModel implements Serializable {
    private TTAdBaseModel ttad;

    public TTAdBaseModel getTtad() {
        return ttad;
    }

    public void setTtad(TTAdBaseModel ttad) {
        this.ttad = ttad;
    }

    @Override
    public String toString() {
        // String concatenation calls ttad's toString, or prints null when ttad is unset.
        return "ThirdConfigModel{" +
                "ttad=" + ttad +
                '}';
    }
}
