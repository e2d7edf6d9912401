package com.calvalio.pub.deploy;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The one interceptor of the "HotDeployClient": hot-deploy requests go out as they are, without the
 * signing, retry and captcha steps of the default client.
 */
public class HotDeployInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request goes on unchanged and the response comes back as received.
        return chain.proceed(chain.request());
    }
}
