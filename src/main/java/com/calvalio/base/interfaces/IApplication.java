package com.calvalio.base.interfaces;

/** A module started by Provider.init with the application. */
public interface IApplication {
    void onCreate();
}
