package com.calvalio.base.model;

/** Cookies handed out by the float-ball token exchange; nothing reads them, so it declares none. */
public class CookieBean {
}
