package com.calvalio.base.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** A call that fails on the way (no reply) is tried twice more on the same host before the failure goes up to line switching. */
public class RetryInterceptor implements Interceptor {
    public static final int RETRIES = 2;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException failure = null;
        // RETRIES of 2 means up to three tries in all.
        for (int attempt = 0; attempt <= RETRIES; attempt++) {
            try {
                return chain.proceed(chain.request());
            } catch (IOException e) {
                // A cancelled call is not retried; its failure goes up at once.
                if (chain.call().isCanceled()) {
                    throw e;
                }
                failure = e;
            }
        }
        throw failure;
    }
}
