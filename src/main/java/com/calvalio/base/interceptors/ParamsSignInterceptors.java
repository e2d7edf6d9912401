package com.calvalio.base.interceptors;

import com.base.commonlib.buvid.DigestUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.AppContext;

/**
 * Signs each form POST once the sign key is known (it comes with the config): "sign" is the MD5 hex
 * of the parameter values in key order followed by the key.
 */
public class ParamsSignInterceptors implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = AppContext.getInstance().getSignKey();
        // With no sign key yet, or a body that is not a form, the request goes on unsigned.
        if (key == null || !(request.body() instanceof FormBody)) {
            return chain.proceed(request);
        }
        Map<String, String> params = PreInterceptor.formParams((FormBody) request.body());
        // An old sign is dropped first so it never feeds into the new one.
        params.remove("sign");
        params.put("sign", sign(new TreeMap<>(params), key));
        return chain.proceed(request.newBuilder().method(request.method(), PreInterceptor.formBody(params)).build());
    }

    public static String sign(TreeMap<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // Values only, in key order: with a=2, b=1 and key k, the text is "21k".
        for (String value : params.values()) {
            text.append(value);
        }
        return DigestUtils.md5Hex(text.append(key).toString());
    }
}
