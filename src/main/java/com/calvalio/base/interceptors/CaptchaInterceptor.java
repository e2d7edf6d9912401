package com.calvalio.base.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Captcha challenges are answered on the screens that ask for them (showGeetestView); this link of
 * the chain leaves the request and reply as they are.
 */
public class CaptchaInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Passes the request through unchanged, so the reply is the next link's own.
        return chain.proceed(chain.request());
    }
}
