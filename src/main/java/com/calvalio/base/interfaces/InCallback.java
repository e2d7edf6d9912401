/*
 * Single-method callback that hands back a result as text.
 */
package com.calvalio.base.interfaces;

public interface InCallback {
    void onSuccess(String result);
}
