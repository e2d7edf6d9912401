package com.http.lib.model;

/** How a request ended over its URL list: served by the first URL, by a later one, or by none. */
public enum SwitchState {
    NO_SWITCH, SWITCHED, ALL_FAILED
}
