/*
 * Hands back a provider of type S, or the exception on failure.
 */
package com.calvalio.base.interfaces;

public interface ProviderCallback<S> {
    void onSuccess(S provider);

    void failed(Exception e);
}
