/*
 * Receives the URL that a web view is currently showing.
 */
package com.ixtano.hc.c;

public interface HCWebCurrentUrlCallback {
    void onCurrentUrl(String url);
}
