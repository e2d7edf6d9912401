package com.calvalio.base.interceptors;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Gives each request a serial number (X-Request-Id), the key by which a call is traced on both sides. */
public class WaterInterceptors implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any X-Request-Id already set with a fresh UUID.
        return chain.proceed(chain.request().newBuilder().header("X-Request-Id", UUID.randomUUID().toString()).build());
    }
}
