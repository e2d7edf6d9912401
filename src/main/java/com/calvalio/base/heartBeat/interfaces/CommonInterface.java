/*
 * Wraps the AppContext HTTP builder so that every request carries the user agent taken from
 * HeartBeatSdk's config, which replaces any default User-Agent header. Callers choose an overload
 * by a single host or a list of hosts, by POST with params or GET, and optionally by a timeout in
 * milliseconds and a maximum switch count. The short overloads delegate to the full ones with -1
 * for both values. The constants hold a CDN host and request paths for config, channel
 * verification and time calls. The deprecated requestBase family builds the same kind of request
 * without the proxy check.
 */
package com.calvalio.base.heartBeat.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.heartBeat.HeartBeatSdk;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;
import java.util.Map;

import unnamed.AppContext;
import unnamed.ResponseCallback;

public class CommonInterface {
    /**
     * getUserAgent reads the value from HeartBeatSdk's config and does not use this constant.
     */
    public static final String USER_AGENT = "Mozilla/5.0 BSGameSDK";
    public static final String CDN_HOST = "https://static.cdn.example";
    public static final String DATA_SDK_HOT_CONFIG = "/gamesdk/dataSdkHotConfig.json";

    public static final String VERIFY_CHANNEL_HREAT = "/app/verify.channel";
    public static final String TIME_HEARTBEAT = "/app/v2/time/heartbeat";

    public static final String TIME_CONF = "/app/time/conf";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getUserAgent() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4721, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Read again on every request, so a changed config value applies from the next call on.
        return HeartBeatSdk.getConfig().userAgent;
    }

    @Deprecated
    public static void requestBase(Map<String, Object> params, String baseUrl,
                                   String url, ResponseCallback call) {
        // removeHeader runs before setHeaders so the request ends up with the configured
        // User-Agent value alone, not alongside a default one.
        AppContext.post(baseUrl).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setParams(params).execute(call);
    }

    @Deprecated
    public static void requestBase(Map<String, Object> params, List<String> baseUrls,
                                   String url, ResponseCallback call) {
        AppContext.post(baseUrls).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setParams(params).execute(call);
    }

    @Deprecated
    public static void requestBase(Map<String, Object> params, String baseUrls,
                                   String url, String probePath, ResponseCallback call) {
        // Both probe-path overloads hand the path to the builder unchanged. They differ only in
        // single host versus host list and in whether setProbePath comes before or after
        // setParams.
        AppContext.post(baseUrls).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setProbePath(probePath)
                .setParams(params).execute(call);
    }

    @Deprecated
    public static void requestBase(Map<String, Object> params, List<String> baseUrls,
                                   String url, String probePath, ResponseCallback call) {
        AppContext.post(baseUrls).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setParams(params)
                .setProbePath(probePath)
                .execute(call);
    }

    @Deprecated
    public static void requestBase(Map<String, Object> params, List<String> baseUrls,
                                   String url, long timeOutMS, int defaultMaxSwitchTime,
                                   String probePath, ResponseCallback call) {
        // setTimeout receives whole seconds from integer division. 2500 ms becomes 2, and any
        // value under 1000 ms, including -1, becomes 0.
        AppContext.post(baseUrls).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setParams(params)
                .setTimeout(timeOutMS / 1000)
                .setProbePath(probePath)
                .setMaxSwitchTimes(defaultMaxSwitchTime)
                .execute(call);
    }

    @Deprecated
    public static void requestBase(Map<String, Object> params, List<String> baseUrls,
                                   String url, long timeOutMS, int defaultMaxSwitchTime, ResponseCallback call) {
        // Timeout and switch limit without a probe path, with the same milliseconds-to-seconds
        // division as above.
        AppContext.post(baseUrls).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setParams(params)
                .setTimeout(timeOutMS / 1000)
                .setMaxSwitchTimes(defaultMaxSwitchTime)
                .execute(call);
    }

    @Deprecated
    public static void requestBaseGet(Map<String, Object> params, List<String> baseUrls,
                                      String url, ResponseCallback call) {
        // Unlike the non-deprecated GET methods below, this one still attaches params.
        AppContext.get(baseUrls).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setParams(params)
                .execute(call);
    }


    //=======================================可以动态配置超时时间、最大切换次数的接口========================================

    public static <T> void requestPost(Map<String, Object> params, List<String> hosts,
                                       String url, long timeoutMS, int defaultMaxSwitchTime, ResponseCallback<T> call) {
        // Full list-of-hosts POST, reached by the shorter list overload. Timeout and switch count
        // pass through after the seconds division, so -1 reaches setTimeout as 0.
        if (PatchProxy.proxy(new Object[]{params, hosts, url, new Long(timeoutMS), new Integer(defaultMaxSwitchTime), call},
                null, changeQuickRedirect, true, 4728,
                new Class[]{Map.class, List.class, String.class, long.class, int.class, ResponseCallback.class},
                void.class).isSupported) {
            return;
        }
        AppContext.post(hosts).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setTimeout(timeoutMS / 1000)
                .setMaxSwitchTimes(defaultMaxSwitchTime)
                .setParams(params).execute(call);
    }


    public static <T> void requestPost(Map<String, Object> params, List<String> hosts,
                                       String url, ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{params, hosts, url, call}, null, changeQuickRedirect, true, 4727,
                new Class[]{Map.class, List.class, String.class, ResponseCallback.class}, void.class).isSupported) {
            return;
        }
        // Passes -1 for both the timeout and the switch count. The builder then receives
        // setTimeout(0) and setMaxSwitchTimes(-1), and AppContext decides what those values mean.
        requestPost(params, hosts, url, -1, -1, call);
    }


    public static <T> void requestPost(Map<String, Object> params, String host,
                                       String url, ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{params, host, url, call}, null, changeQuickRedirect, true, 4725,
                new Class[]{Map.class, String.class, String.class, ResponseCallback.class}, void.class).isSupported) {
            return;
        }
        // Same defaults as the list form, sent to one host through the single-host overload below.
        requestPost(params, host, url, -1, -1, call);
    }


    public static <T> void requestPost(Map<String, Object> params, String host,
                                       String url, long timeOutMS, int defaultMaxSwitchTime,
                                       ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{params, host, url, new Long(timeOutMS), new Integer(defaultMaxSwitchTime), call},
                null, changeQuickRedirect, true, 4726,
                new Class[]{Map.class, String.class, String.class, long.class, int.class, ResponseCallback.class},
                void.class).isSupported) {
            return;
        }
        // Same chain as the list-of-hosts version, built from one host string.
        AppContext.post(host).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setTimeout(timeOutMS / 1000)
                .setMaxSwitchTimes(defaultMaxSwitchTime)
                .setParams(params).execute(call);
    }


    public static <T> void requestGet(String host, String url, ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{host, url, call}, null, changeQuickRedirect, true, 4720,
                new Class[]{String.class, String.class, ResponseCallback.class}, void.class).isSupported) {
            return;
        }
        // Delegates with -1 and -1, like the POST shortcuts.
        requestGet(host, url, -1, -1, call);
    }


    public static <T> void requestGet(List<String> hosts, String url, ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{hosts, url, call}, null, changeQuickRedirect, true, 4723,
                new Class[]{List.class, String.class, ResponseCallback.class}, void.class).isSupported) {
            return;
        }
        requestGet(hosts, url, -1, -1, call);
    }


    public static <T> void requestGet(List<String> hosts, String url, long timeOutMS,
                                      int defaultMaxSwitchTime, ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{hosts, url, new Long(timeOutMS), new Integer(defaultMaxSwitchTime), call},
                null, changeQuickRedirect, true, 4724,
                new Class[]{List.class, String.class, long.class, int.class, ResponseCallback.class},
                void.class).isSupported) {
            return;
        }
        // GET requests here attach no params; only the host, path, headers, timeout and switch
        // count are set.
        AppContext.get(hosts).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setTimeout(timeOutMS / 1000)
                .setMaxSwitchTimes(defaultMaxSwitchTime)
                .execute(call);
    }

    public static <T> void requestGet(String host, String url, long timeOutMS,
                                      int defaultMaxSwitchTime, ResponseCallback<T> call) {
        if (PatchProxy.proxy(new Object[]{host, url, new Long(timeOutMS), new Integer(defaultMaxSwitchTime), call},
                null, changeQuickRedirect, true, 4722,
                new Class[]{String.class, String.class, long.class, int.class, ResponseCallback.class},
                void.class).isSupported) {
            return;
        }
        // Single-host counterpart of the list version above, with the same seconds conversion and
        // no params.
        AppContext.get(host).setRequestPath(url)
                .removeHeader("User-Agent")
                .setHeaders("User-Agent", getUserAgent())
                .setTimeout(timeOutMS / 1000)
                .setMaxSwitchTimes(defaultMaxSwitchTime)
                .execute(call);
    }
}
