/*
 * Sends HTTP POST or GET requests described by a RequestParams object and reports the outcome to a
 * bridge callback as a BridgeResult string. Both methods build the request from the host list, set
 * the path, copy every header and param entry, then execute it. A success body is parsed only far
 * enough to read its code field: code 0 forwards the whole body, any other code forwards that code
 * and message. Transport errors forward a positive error code with the exception message.
 */
package com.calvalio.pub.modules;

import com.base.bridge.annotations.GscModule;
import com.http.lib.exception.HttpException;
import com.http.lib.request.Request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import unnamed.ApiCallback2;
import unnamed.AppContext;
import unnamed.BaseBridgeModule;
import unnamed.BridgeCallback;
import unnamed.BridgeResult;

@GscModule(name = NetworkModule.NAME)
public class NetworkModule extends BaseBridgeModule {

    public static final String NAME = "GscNetworkModule";

    /**
     * Request description filled from JSON by Gson; headers and params may be null, in which case
     * no entries of that kind are added.
     */
    public static class RequestParams {
        @SerializedName("path")
        public String path;
        @SerializedName("host")
        public List<String> host;
        @SerializedName("headers")
        public Map<String, String> headers;
        @SerializedName("params")
        public Map<String, String> params;
    }

    /**
     * Minimal view of a response body: only code and message are read here, and any other fields
     * are still forwarded inside the raw body on success.
     */
    public static class Response2 {
        @SerializedName("code")
        public int code;
        @SerializedName("message")
        public String message;
    }


    public void doPost(RequestParams requestParams, BridgeCallback.ResultCallback callback) {
        Request request = AppContext.createPostRequest(requestParams.host);
        request.setRequestPath(requestParams.path);
        Map<String, String> headers = requestParams.headers;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeaders(entry.getKey(), entry.getValue());
            }
        }

        Map<String, String> params = requestParams.params;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.setParams(entry.getKey(), entry.getValue());
            }
        }

        // The outcome arrives through the ApiCallback2 methods rather than a return value; with a
        // null bridge callback the outcome reaches only the superclass handlers.
        request.execute(new ApiCallback2<String>() {
            @Override
            public void onSuccess(okhttp3.Request request, String s) {
                super.onSuccess(request, s);
                if (callback != null) {
                    Response2 response = new Gson().fromJson(s, Response2.class);
                    // A body with no code field leaves the int at Gson's default of 0, so it
                    // counts as success; for example {"code":3,"message":"x"} yields
                    // BridgeResult(3, "x") while {"data":1} is passed through whole.
                    if (response.code == 0) {
                        callback.onResult(new BridgeResult(s).toString());
                    } else {
                        callback.onResult(new BridgeResult(response.code, response.message).toString());
                    }
                }
            }

            @Override
            public void onError(okhttp3.Request request, HttpException e) {
                super.onError(request, e);
                if (callback != null) {
                    int code = e.getErrorCode();
                    // For example an error code of -1 or 0 is reported as 1, while 404 is passed
                    // through unchanged.
                    if (code <= 0) {
                        code = 1;
                    }
                    callback.onResult(new BridgeResult(code, e.getMessage()).toString());
                }
            }
        });
    }

    /**
     * Same flow as doPost.
     */
    public void doGet(RequestParams requestParams, BridgeCallback.ResultCallback callback) {
        Request request = AppContext.createGetRequest(requestParams.host);
        request.setRequestPath(requestParams.path);
        Map<String, String> headers = requestParams.headers;
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                request.setHeaders(entry.getKey(), entry.getValue());
            }
        }

        Map<String, String> params = requestParams.params;
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.setParams(entry.getKey(), entry.getValue());
            }
        }

        request.execute(new ApiCallback2<String>() {
            @Override
            public void onSuccess(okhttp3.Request request, String s) {
                super.onSuccess(request, s);
                if (callback != null) {
                    Response2 response = new Gson().fromJson(s, Response2.class);
                    // Same rule as doPost: code 0, including an absent code field, forwards the
                    // raw body string.
                    if (response.code == 0) {
                        callback.onResult(new BridgeResult(s).toString());
                    } else {
                        callback.onResult(new BridgeResult(response.code, response.message).toString());
                    }
                }
            }

            @Override
            public void onError(okhttp3.Request request, HttpException e) {
                super.onError(request, e);
                if (callback != null) {
                    int code = e.getErrorCode();
                    // As in doPost, error codes of zero or below are raised to 1 so the caller
                    // never sees 0, which the success path uses.
                    if (code <= 0) {
                        code = 1;
                    }
                    callback.onResult(new BridgeResult(code, e.getMessage()).toString());
                }
            }
        });
    }

}
