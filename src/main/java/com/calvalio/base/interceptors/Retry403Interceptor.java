package com.calvalio.base.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** A 403 reply (an edge refusing for the moment) is asked once more. */
public class Retry403Interceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() != 403) {
            return response;
        }
        // The first reply is closed before the second call so its connection is freed.
        response.close();
        // A second 403 goes back to the caller as it is.
        return chain.proceed(chain.request());
    }
}
