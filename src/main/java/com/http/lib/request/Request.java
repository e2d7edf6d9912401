/*
 * Describes one HTTP call that can fail over across a list of base URLs. Callers set params,
 * headers, timeout and a switch limit through chained setters, then call execute, which builds the
 * OkHttp request through the subclass hooks and enqueues it with a RequestCallback. A failed
 * attempt goes to retryOrFail, which rotates the URLs, probes the new one with DomainProbe and
 * executes again until domainSwitchCount reaches maxSwitchTimes; then onError, switchLines and
 * onFinish are posted. For signed paths execute sends a random X-Nonce header, and verifySignature
 * later checks it and an X-Sign header against the body.
 */
package com.http.lib.request;

import android.text.TextUtils;

import com.base.commonlib.buvid.DigestUtils;
import com.http.lib.exception.HttpException;
import com.http.lib.model.HttpMethod;
import com.http.lib.model.SwitchState;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.ApiCallback2;
import unnamed.AppContext;
import unnamed.CloseUtils;
import unnamed.DomainProbe;
import unnamed.HeaderProvider;
import unnamed.HttpClientManager;
import unnamed.HttpUtils;
import unnamed.ResponseCallback;
import unnamed.SignResponse;
import unnamed.Signer;

public abstract class Request implements Serializable {
    public static final long serialVersionUID = -7174118653689916252L;
    public Map<String, Object> params = new HashMap();
    public Map<String, String> headers = new HashMap();
    public String httpClientTag;
    public String currentUrl;
    /**
     * urls[0] is kept equal to currentUrl; switchToNextUrl relies on this when it rotates the
     * list.
     */
    public List<String> urls = new ArrayList();
    /**
     * Only params, headers, httpClientTag, currentUrl and urls survive serialization; after
     * deserialization the transient fields read as zero, false or null rather than their
     * initializers.
     */
    public transient String probePath;
    public transient long timeout;
    public transient RequestBody requestBody;
    public transient Object tag;
    /**
     * Upper bound on URL switches for one execute chain; 0 disables switching.
     */
    public transient int maxSwitchTimes = 0;
    /**
     * Switches made so far; it is also sent as domain_switch_count and decides the reported
     * SwitchState.
     */
    public transient int domainSwitchCount = 0;
    /**
     * Cleared on the first switch, so onStart fires only for the first attempt.
     */
    public transient boolean startNotified = true;
    public transient String requestPath;
    public transient boolean alreadyEncoded = true;

    public abstract okhttp3.Request buildRequest(RequestBody body);

    public abstract HttpMethod getMethod();

    public abstract RequestBody generateRequestBody();

    /**
     * Leaves maxSwitchTimes at 0, so a failure here never tries another URL.
     */
    public Request(String url) {
        this.urls.add(url);
        this.currentUrl = url;
    }

    /**
     * A null or empty array leaves the empty default list and a null currentUrl, and the switch
     * limit stays 0.
     */
    public Request(String... urls) {
        if (urls != null && urls.length >= 1) {
            this.urls = this.copyUrls(Arrays.asList(urls));
            this.currentUrl = urls[0];
            // -1 asks for one switch per additional URL, e.g. three URLs give a limit of 2.
            this.setMaxSwitchTimes(-1);
        }
    }

    public Request(List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            this.urls = this.copyUrls(urls);
            this.currentUrl = this.urls.get(0);
            this.setMaxSwitchTimes(-1);
        }
    }

    /**
     * The explicit limit still passes through setMaxSwitchTimes, so it is capped and has no effect
     * for a single URL.
     */
    public Request(int maxSwitchTimes, String... urls) {
        if (urls != null && urls.length >= 1) {
            this.urls = this.copyUrls(Arrays.asList(urls));
            this.currentUrl = urls[0];
            this.setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    public Request(int maxSwitchTimes, List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            this.urls = this.copyUrls(urls);
            this.currentUrl = this.urls.get(0);
            this.setMaxSwitchTimes(maxSwitchTimes);
        }
    }

    /**
     * Copies into a fresh ArrayList so rotation never changes the caller's list and never hits the
     * fixed-size Arrays.asList view.
     */
    public final List<String> copyUrls(List<String> urls) {
        List<String> temp = new ArrayList(urls);
        return temp;
    }

    public Request setHttpClientTag(String httpClientTag) {
        this.httpClientTag = httpClientTag;
        return this;
    }

    /**
     * Negative means one switch per extra URL; positive is capped at three times the URL count,
     * e.g. 20 with 3 URLs becomes 9. Zero, an empty currentUrl or a single URL leaves the value
     * unchanged. currentUrl must be non-null here.
     */
    public Request setMaxSwitchTimes(int maxSwitchTimes) {
        if (maxSwitchTimes < 0 && !this.currentUrl.isEmpty() && this.urls.size() > 1) {
            this.maxSwitchTimes = this.urls.size() - 1;
        } else if (maxSwitchTimes > 0 && !this.currentUrl.isEmpty() && this.urls.size() > 1) {
            int limit = maxSwitchTimes;
            if (maxSwitchTimes > this.urls.size() * 3) {
                limit = this.urls.size() * 3;
            }

            this.maxSwitchTimes = limit;
        }

        return this;
    }

    public Request setProbePath(String probePath) {
        this.probePath = probePath;
        return this;
    }

    public Request setRequestPath(String requestPath) {
        this.requestPath = requestPath;
        return this;
    }

    /**
     * Seconds; zero or negative falls back to 5 seconds in execute.
     */
    public Request setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public void setUnSignParams(String... params) {
        if (params != null && params.length > 0) {
            Arrays.asList(params);
        }
    }

    public Request setHeaders(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    public Request setHeaders(Map<String, String> params) {
        this.headers.putAll(params);
        return this;
    }

    public Request setHeaders(HeaderProvider provider) {
        this.headers.putAll(provider.getHeaders());
        return this;
    }

    public Request setParams(Map<String, Object> params) {
        this.params.putAll(params);
        return this;
    }

    public Request setParams(String key, String value) {
        this.params.put(key, value);
        return this;
    }

    public Request setParams(String key, Integer value) {
        this.params.put(key, value);
        return this;
    }

    public Request setParams(String key, Boolean value) {
        this.params.put(key, value);
        return this;
    }

    public Request setParams(String key, Float value) {
        this.params.put(key, value);
        return this;
    }

    public Request setParams(String key, Double value) {
        this.params.put(key, value);
        return this;
    }

    public Request setParams(String key, Long value) {
        this.params.put(key, value);
        return this;
    }

    public Request setAlreadyEncoded(boolean alreadyEncoded) {
        this.alreadyEncoded = alreadyEncoded;
        return this;
    }

    public Request removeParams(String key) {
        this.params.remove(key);
        return this;
    }

    public Request removeHeader(String key) {
        this.headers.remove(key);
        return this;
    }

    public Request removeAllParams() {
        this.params.clear();
        return this;
    }

    public Request removeAllHeaders() {
        this.headers.clear();
        return this;
    }

    public Request isMultipart(boolean multipart) {
        return this;
    }

    public Request tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public void isNeedSign(boolean isNeedSign) {
    }

    public Request setRequestBody(RequestBody body) {
        this.requestBody = body;
        return this;
    }

    public final void prepareTracking() {
        this.putTrackingParams();
    }

    /**
     * original_domain is written only once, so it keeps the URL of the first attempt, while
     * domain_switch_count is refreshed on every execute.
     */
    public final void putTrackingParams() {
        if (!this.params.containsKey("original_domain")) {
            this.params.put("original_domain", this.currentUrl);
        }

        this.params.put("domain_switch_count", this.domainSwitchCount);
    }

    /**
     * Rotates the list: [a, b, c] with current a becomes [b, c, a] with current b. Any exception
     * is swallowed.
     */
    public final void switchToNextUrl() {
        try {
            this.urls.add(this.currentUrl);
            this.urls.remove(0);
            this.currentUrl = this.urls.get(0);
        } catch (Exception ignored) {
        }

    }

    // For signed paths, checks the echoed nonce and the X-Sign header against the response body.
    public boolean verifySignature(Response response, final ResponseCallback callback) {
        String path = response.request().url().url().getPath();
        // Only paths in the app's sign list are checked; every other response passes as verified.
        if (!AppContext.getInstance().getSignPaths().contains(path)) {
            return true;
        } else {
            Headers headers = response.headers();
            String successCode = headers.get("X-Sign");
            String errorMessage;
            HttpException nonceHttpException;
            // An empty or "-1" X-Sign is treated as a server-side signing failure, handled in the
            // else branch, which prefers the X-Sign-Error-Msg header as the message.
            if (!TextUtils.isEmpty(successCode) && !successCode.equals("-1")) {
                ByteArrayInputStream stream = null;
                InputStreamReader reader = null;
                // Reads a clone of the whole body, buffered first, so the converter can still
                // consume the original response body afterwards.
                byte[] bytes = HttpUtils.bodyBytes(response);

                // Each failure path posts its own error through dispatchError and returns false,
                // so the caller must not report it again.
                if (bytes == null) {
                    // Code 7 is used for each nonce-side failure: no body bytes, unparsable JSON,
                    // or a nonce that differs from the one sent.
                    nonceHttpException = new HttpException(null, "请求与响应不匹配", 7);
                    dispatchError(callback, response.request(), nonceHttpException);
                    return false;
                } else {
                    SignResponse signResponse;
                    try {
                        stream = new ByteArrayInputStream(bytes);
                        reader = new InputStreamReader(stream);
                        signResponse = new Gson().fromJson(reader, SignResponse.class);
                    } catch (Exception e) {
                        nonceHttpException = new HttpException(null, "请求与响应不匹配", 7);
                        dispatchError(callback, response.request(), nonceHttpException);
                        return false;
                    } finally {
                        CloseUtils.closeQuietly(reader);
                        CloseUtils.closeQuietly(stream);
                    }

                    // The nonce is read back from the sent request, where execute placed it, and
                    // must equal the nonce field of the body JSON.
                    String nonce = response.request().header("X-Nonce");
                    if (TextUtils.isEmpty(nonce) || signResponse == null || !nonce.equals(signResponse.nonce)) {
                        nonceHttpException = new HttpException(null, "请求与响应不匹配", 7);
                        dispatchError(callback, response.request(), nonceHttpException);
                        return false;
                    } else {
                        String end;
                        try {
                            // The expected signature is the signer's output, under the app's sign
                            // key, over the MD5 hex of the raw body reversed character by
                            // character; it must equal X-Sign exactly.
                            String start = DigestUtils.toHexString(MessageDigest.getInstance("md5").digest(bytes));
                            end = (new StringBuffer(start)).reverse().toString();
                            String sign = Signer.of(AppContext.getInstance().getSignKey()).sign(end);
                            if (!TextUtils.isEmpty(successCode) && successCode.equals(sign)) {
                                return true;
                            }
                        } catch (Exception e) {
                            // A caught exception falls through to the code 6 failure below.
                            e.printStackTrace();
                        } catch (Throwable throwable) {
                            nonceHttpException = new HttpException(null, "响应签名不匹配", 6);
                            dispatchError(callback, response.request(), nonceHttpException);
                            throw throwable;
                        }

                        // Code 6 marks a signature that does not match.
                        nonceHttpException = new HttpException(null, "响应签名不匹配", 6);
                        dispatchError(callback, response.request(), nonceHttpException);
                        return false;
                    }
                }
            } else {
                errorMessage = headers.get("X-Sign-Error-Msg");
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = "响应签名不匹配";
                }

                HttpException nonceHttpException1 = new HttpException(null, errorMessage, 6);
                dispatchError(callback, response.request(), nonceHttpException1);
                return false;
            }
        }
    }

    /**
     * Runs one attempt; retries re-enter here from the DomainProbe listener with the rotated
     * currentUrl.
     */
    public void execute(final ResponseCallback callback) {
        Exception exception = HttpUtils.checkUrl(this.currentUrl);
        if (exception != null) {
            if (this.startNotified) {
                HttpUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }

            // An invalid URL counts as a failed attempt, so it can still move to the next URL; no
            // OkHttp request exists yet, hence null.
            HttpException httpException = new HttpException(exception, "unexpected url:" + this.currentUrl);
            this.retryOrFail(null, callback, httpException);
        } else {
            if (callback instanceof ApiCallback2) {
                // Only ApiCallback2 callers get the tracking params.
                this.prepareTracking();
            }

            // Decided by requestPath, while verifySignature decides by the response URL path. A
            // fresh nonce replaces the previous one on each attempt because headers is a map.
            if (AppContext.getInstance().getSignPaths().contains(this.requestPath)) {
                this.setHeaders("X-Nonce", String.valueOf(new SecureRandom().nextInt(Integer.MAX_VALUE)));
            }

            // generateRequestBody is called again on every attempt.
            final okhttp3.Request request = this.buildRequest(this.generateRequestBody());
            if (this.startNotified) {
                HttpUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStart();
                    }
                });
            }

            OkHttpClient client = HttpClientManager.getInstance().getClient(this.httpClientTag);
            // newBuilder derives a per-call client from the shared one, with the same timeout for
            // connect, read and write; e.g. a timeout of 0 gives 5 seconds each.
            client.newBuilder().connectTimeout(this.timeout <= 0L ? 5L : this.timeout, TimeUnit.SECONDS).readTimeout(this.timeout <= 0L ? 5L : this.timeout, TimeUnit.SECONDS).writeTimeout(this.timeout <= 0L ? 5L : this.timeout, TimeUnit.SECONDS).build().newCall(request).enqueue(new RequestCallback(this, callback, request));
        }
    }

    /**
     * Either spends one more switch or, once domainSwitchCount reaches maxSwitchTimes, reports
     * final failure. With 3 URLs and a limit of 2, the third failed attempt reports ALL_FAILED.
     */
    public final void retryOrFail(final okhttp3.Request request, final ResponseCallback callback, final HttpException exception) {
        if (this.maxSwitchTimes >= 1 && this.domainSwitchCount < this.maxSwitchTimes) {
            ++this.domainSwitchCount;
            this.startNotified = false;
            this.switchToNextUrl();
            (new DomainProbe(this.currentUrl, this.probePath)).setListener(new DomainProbe.Listener() {
                @Override
                public void onResult(boolean available) {
                    if (available) {
                        Request.this.execute(callback);
                    } else {
                        // An unreachable probe counts as another failure and recurses, so the next
                        // URL is tried while switches remain.
                        Request.handleFailure(Request.this, request, callback, exception);
                    }

                }
            }).start();
        } else {
            HttpUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The exception passed in is what the caller receives, even after several
                    // switches.
                    callback.onError(request, exception);
                    callback.switchLines(Request.getUrls(Request.this), Request.switchStateOf(Request.this, false));
                    callback.onFinish();
                }
            });
        }
    }

    public static void handleFailure(Request request, okhttp3.Request request1, final ResponseCallback callback, HttpException exception) {
        request.retryOrFail(request1, callback, exception);
    }

    public static List getUrls(Request request) {
        return request.urls;
    }

    /**
     * Static bridge that lets the posted tasks read the switch state.
     */
    public static SwitchState switchStateOf(Request request, boolean success) {
        return request.resolveSwitchState(success);
    }

    /**
     * Failure is always ALL_FAILED; success is NO_SWITCH at zero switches and SWITCHED after one
     * or more.
     */
    public final SwitchState resolveSwitchState(boolean success) {
        SwitchState switchState;
        if (success) {
            if (this.domainSwitchCount < 1) {
                switchState = SwitchState.NO_SWITCH;
            } else {
                switchState = SwitchState.SWITCHED;
            }
        } else {
            switchState = SwitchState.ALL_FAILED;
        }

        return switchState;
    }

    /**
     * Posts onError then onFinish with no switchLines call, unlike retryOrFail's final failure.
     */
    public void dispatchError(final ResponseCallback callback, final okhttp3.Request request, final HttpException httpException) {
        HttpUtils.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, httpException);
                callback.onFinish();
            }
        });
    }
}
