package com.calvalio.base.model;

/** Cookies handed out by the float-ball token exchange. */
public class CookieBean {
    public String cookie;
}
