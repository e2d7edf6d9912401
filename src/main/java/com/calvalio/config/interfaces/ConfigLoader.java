/*
 * Loads three kinds of settings (a route list, the SDK config and the CDN config) by pairing
 * strings cached in CacheStore with network requests. Network results are checked or parsed with
 * Gson, then applied to GSCBaseConfig or CdnConfigManager and written back under the keys
 * config_route, config_s and cdn_s. When a request fails or parsing throws, the last cached string
 * is applied instead. The CDN methods differ only in whether they read the cache before
 * requesting, whether they request at all, and which InCallback they hand on.
 */
package com.calvalio.config.interfaces;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.CdnConfigManager;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.db.CacheStore;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.model.BaseRespModel;
import com.calvalio.base.model.CDNResModel;
import com.calvalio.base.model.ConfigResModel;
import com.calvalio.base.mvp.PresenterCallback;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.config.RouteConfigRequest;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import unnamed.ApiCallback2;

/**
 * 统一的配置加载器
 * 管理所有配置相关的网络请求
 */
public class ConfigLoader {
    /**
     * Shared by every static method here; each one passes it to PatchProxy.proxy along with its
     * own arguments before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 加载路由配置
     * @param fromNetwork 是否从网络获取最新配置
     * @return 缓存中路由配置的 JSON 字符串，无有效配置时为 null
     */
    public static String loadRouteConfig(boolean fromNetwork) {
        // If the proxy reports the call as supported, its result replaces the whole method,
        // including the network request and the cache read below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(fromNetwork ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 5759, new Class[]{boolean.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The request only refreshes the cache. The value returned comes from the cache read
        // below, so a response stored after that read is seen only by a later call.
        if (fromNetwork) {
            // 从网络获取路由配置
            RouteConfigRequest request = new RouteConfigRequest("https://api.sdk-host.example");
            // Only onSuccess has a body. An error leaves any existing config_route entry
            // untouched.
            request.execute(new ApiCallback2<String>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Request request, String s) {
                    if (PatchProxy.proxy(new Object[]{request, s}, this, changeQuickRedirect, false, 5764,
                            new Class[]{Request.class, String.class}, void.class).isSupported) {
                        return;
                    }
                    // 保存路由配置到缓存
                    if (CommonTools.checkIsJSONObject(s)) {
                        try {
                            BaseRespModel baseRespModel = new Gson().fromJson(s, BaseRespModel.class);
                            // The response must carry a data object with a content key. A data
                            // value that is missing, null or not an object clears the cached route
                            // instead.
                            if (baseRespModel != null && baseRespModel.data != null
                                    && baseRespModel.data.isJsonObject() && baseRespModel.data.getAsJsonObject().has("content")) {
                                // Content is re-parsed from its own text so it can be tested as an
                                // array. For example, content [{"a":1}] is stored as that array
                                // text, while content [] or an object is treated as no routes.
                                JsonElement contentElement = JsonParser.parseString(baseRespModel.data.getAsJsonObject().get("content").toString());
                                if (contentElement.isJsonArray() && !contentElement.getAsJsonArray().isEmpty()) {
                                    String routeJsonContent = contentElement.toString();
                                    CacheStore.getInstance().put("config_route", routeJsonContent);
                                } else {
                                    // An empty or non-array content clears the route entry, so a
                                    // stale route list does not outlive a server that now returns
                                    // none.
                                    CacheStore.getInstance().remove("config_route");
                                }
                            } else {
                                // Parse failures from Gson or JsonParser are swallowed here and
                                // change nothing in the cache.
                                CacheStore.getInstance().remove("config_route");
                            }
                        } catch (Exception e) {
                            // 忽略解析异常
                        }
                    }
                }

                @Override
                public void onError(Request request, HttpException e) {
                }

                @Override
                public void onFinish() {

                }
            });
        }

        // 从缓存读取路由配置
        String routeConfig = CacheStore.getInstance().get("config_route");
        // This check repeats the array test used when storing. A cached value that is not a
        // non-empty array is deleted and null is returned, so callers only ever receive a
        // non-empty JSON array text or null.
        if (!TextUtils.isEmpty(routeConfig)) {
            // Text that is not valid JSON makes parseString throw here. This read is not wrapped
            // in a try block.
            JsonElement jsonProtectionArr = JsonParser.parseString(routeConfig);
            if (jsonProtectionArr.isJsonArray() && !jsonProtectionArr.getAsJsonArray().isEmpty()) {
                return routeConfig;
            } else {
                CacheStore.getInstance().remove("config_route");
            }
        }
        return null;
    }

    /**
     * 加载 SDK 配置
     * @param callback 完成回调
     */
    public static void loadConfig(InCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 5760, new Class[]{InCallback.class},
                void.class).isSupported) {
            return;
        }
        // The cached config is applied before the request so settings are in place while the
        // network call runs. A corrupt cached string is ignored, and the request still goes out.
        try {
            String sConfig = CacheStore.getInstance().get("config_s");
            if (!TextUtils.isEmpty(sConfig)) {
                ConfigResModel sConfigModel = new Gson().fromJson(sConfig, ConfigResModel.class);
                GSCBaseConfig.getInstance().applyConfig(sConfigModel);
            }
        } catch (Throwable e) {
        }

        Map<String, Object> params = new HashMap<>();
        // The request always carries version 3 and no other parameters.
        params.put("version", "3");
        ConfigPresenter2 configPresenter = new ConfigPresenter2();
        configPresenter.execute(params, new PresenterCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5769, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                // The presenter's result is cast to String, so it must deliver the raw response
                // body for the Gson parsing below.
                handleConfigResponse((String) o);
            }

            @Override
            public void onFailure(String error, int type) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(type)}, this, changeQuickRedirect, false, 5767,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // 加载本地配置
                String sConfig = CacheStore.getInstance().get("config_s");
                if (!TextUtils.isEmpty(sConfig)) {
                    ConfigResModel sConfigModel = new Gson().fromJson(sConfig, ConfigResModel.class);
                    GSCBaseConfig.getInstance().applyConfig(sConfigModel);
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5768, new Class[0], void.class).isSupported) {
                    return;
                }
                // The caller is told only that loading finished, with an empty string, whether the
                // request succeeded or failed. The applied settings are read from GSCBaseConfig,
                // not from this callback.
                if (callback != null) {
                    callback.onSuccess("");
                }
            }

            /**
             * 处理配置响应
             */
            public void handleConfigResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5766, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                try {
                    // An empty body makes Gson return null. Reading code then throws a
                    // NullPointerException, which lands in the catch below and re-applies the
                    // cached config.
                    ConfigResModel configResModel = new Gson().fromJson(result, ConfigResModel.class);
                    // Only code "0" counts as success. Any other code leaves both the current
                    // settings and config_s unchanged.
                    if (TextUtils.equals("0", configResModel.code)) {
                        GSCBaseConfig.getInstance().applyConfig(configResModel);
                        // The cache is written after the config is applied. If applyConfig throws,
                        // the new body is not cached and the catch re-applies the old one.
                        CacheStore.getInstance().put("config_s", result);
                    }
                } catch (Throwable e) {
                    // This fallback is reached on any Throwable from parsing, the code check or
                    // applyConfig.
                    String sConfig = CacheStore.getInstance().get("config_s");
                    if (!TextUtils.isEmpty(sConfig)) {
                        ConfigResModel sConfigModel = new Gson().fromJson(sConfig, ConfigResModel.class);
                        GSCBaseConfig.getInstance().applyConfig(sConfigModel);
                    }
                }
            }
        });
    }

    /**
     * 加载 CDN 配置
     * @param isInit 是否从网络请求；否则只读取缓存
     * @param callback CDN 配置回调
     */
    public static void loadCdnConfig(final boolean isInit, final InCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInit ? (byte) 1 : (byte) 0), callback}, null, changeQuickRedirect, true, 5761,
                new Class[]{boolean.class, InCallback.class}, void.class).isSupported) {
            return;
        }
        // 从网络获取 CDN 配置
        if (isInit) {
            // With isInit the cache is not read first, so callback hears only from the network
            // result or, when that fails, from the cached cdn_s.
            new HotConfigPresenter().execute(new HashMap<>(), new PresenterCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5772,
                            new Class[]{Object.class}, void.class).isSupported) {
                        return;
                    }
                    // The same String cast as in loadConfig: the presenter must deliver the raw
                    // body.
                    handleCdnResponse((String) o);
                }

                @Override
                public void onFailure(String error, int type) {
                    if (PatchProxy.proxy(new Object[]{error, new Integer(type)}, this, changeQuickRedirect, false, 5771,
                            new Class[]{String.class, int.class}, void.class).isSupported) {
                        return;
                    }
                    // A failed request with no cached cdn_s makes no call to applyCdnConfig, so
                    // callback is handed on nowhere in this path.
                    String sConfig = CacheStore.getInstance().get("cdn_s");
                    if (!TextUtils.isEmpty(sConfig)) {
                        CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                        CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, callback);
                    }
                }

                @Override
                public void onComplete() {
                }

                public void handleCdnResponse(String result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5770,
                            new Class[]{String.class}, void.class).isSupported) {
                        return;
                    }
                    try {
                        // Unlike the SDK config, there is no success-code check. Any body Gson
                        // parses is applied and then cached.
                        CDNResModel configResModel = new Gson().fromJson(result, CDNResModel.class);
                        CdnConfigManager.getInstance().applyCdnConfig(configResModel, callback);
                        // The put comes after the apply, so a body that makes applyCdnConfig throw
                        // is never cached. The catch then re-applies the previous cached value.
                        CacheStore.getInstance().put("cdn_s", result);
                    } catch (Throwable e) {
                        // This parse sits outside any try block, so a corrupt cached cdn_s throws
                        // from within this callback.
                        String sConfig = CacheStore.getInstance().get("cdn_s");
                        if (!TextUtils.isEmpty(sConfig)) {
                            CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                            CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, callback);
                        }
                    }
                }
            });
        } else {
            // 不请求网络，直接读取缓存
            try {
                // Here only the cache is used. An empty cdn_s makes no call with callback in this
                // branch, and callback gets an empty success only when reading or parsing throws.
                String sConfig = CacheStore.getInstance().get("cdn_s");
                if (!TextUtils.isEmpty(sConfig)) {
                    CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                    CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, callback);
                }
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onSuccess("");
                }
            }
        }
    }

    /**
     * 加载 CDN 配置（带完成回调）
     * @param callback CDN 配置回调
     * @param fallbackCallback 网络请求完成回调
     */
    public static void loadCdnConfigWithFallback(final InCallback callback, final InCallback fallbackCallback) {
        if (PatchProxy.proxy(new Object[]{callback, fallbackCallback}, null, changeQuickRedirect, true, 5762,
                new Class[]{InCallback.class, InCallback.class}, void.class).isSupported) {
            return;
        }
        // 先从缓存加载
        try {
            // The cache is applied first, then the network result, so callback can be handed to
            // applyCdnConfig twice: once with cached data and once with fresh data.
            String sConfig = CacheStore.getInstance().get("cdn_s");
            if (!TextUtils.isEmpty(sConfig)) {
                CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, callback);
            }
        } catch (Throwable e) {
        }

        // 再从网络获取最新配置
        new HotConfigPresenter().execute(new HashMap<>(), new PresenterCallback() {
            // Unlike loadCdnConfig, completion is reported separately through fallbackCallback,
            // while callback travels with each applyCdnConfig call.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5776, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                // The body goes through the same apply-then-cache sequence as in loadCdnConfig.
                handleCdnResponse((String) o);
            }

            @Override
            public void onFailure(String error, int type) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(type)}, this, changeQuickRedirect, false, 5774,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                // Falling back here re-applies the same cached value that was already applied
                // before the request, if it is still present.
                String sConfig = CacheStore.getInstance().get("cdn_s");
                if (!TextUtils.isEmpty(sConfig)) {
                    CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                    CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, callback);
                }
            }

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5775, new Class[0], void.class).isSupported) {
                    return;
                }
                // fallbackCallback receives an empty string as a signal that the request has
                // ended. It is sent whichever of onSuccess or onFailure ran.
                if (fallbackCallback != null) {
                    fallbackCallback.onSuccess("");
                }
            }

            public void handleCdnResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5773,
                        new Class[]{String.class}, void.class).isSupported) {
                    return;
                }
                try {
                    // Any body Gson parses is applied with callback and then stored as the new
                    // cdn_s.
                    CDNResModel configResModel = new Gson().fromJson(result, CDNResModel.class);
                    CdnConfigManager.getInstance().applyCdnConfig(configResModel, callback);
                    CacheStore.getInstance().put("cdn_s", result);
                } catch (Throwable e) {
                    String sConfig = CacheStore.getInstance().get("cdn_s");
                    if (!TextUtils.isEmpty(sConfig)) {
                        CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                        CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, callback);
                    }
                }
            }
        });
    }

    /**
     * 加载 CDN 配置（无回调）
     */
    public static void preloadCdnConfig() {
        // Runs the same cache-first, then-network sequence as loadCdnConfigWithFallback, but
        // passes null to applyCdnConfig and reports nothing to any caller.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5763, new Class[0], void.class).isSupported) {
            return;
        }
        // 先从缓存加载
        try {
            String sConfig = CacheStore.getInstance().get("cdn_s");
            if (!TextUtils.isEmpty(sConfig)) {
                CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                // A null callback is passed, so any completion notice has to come from
                // CdnConfigManager's own state, not from a caller.
                CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, null);
            }
        } catch (Throwable e) {
        }

        // 再从网络获取最新配置
        new HotConfigPresenter().execute(new HashMap<>(), new PresenterCallback() {
            // onComplete has no body, so the caller gets no signal when the refresh ends.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 5779, new Class[]{Object.class},
                        void.class).isSupported) {
                    return;
                }
                // The result is cast to String as in the other CDN callbacks.
                handleCdnResponse((String) o);
            }

            @Override
            public void onFailure(String error, int type) {
                if (PatchProxy.proxy(new Object[]{error, new Integer(type)}, this, changeQuickRedirect, false, 5778,
                        new Class[]{String.class, int.class}, void.class).isSupported) {
                    return;
                }
                String sConfig = CacheStore.getInstance().get("cdn_s");
                if (!TextUtils.isEmpty(sConfig)) {
                    CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                    CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, null);
                }
            }

            @Override
            public void onComplete() {
            }

            public void handleCdnResponse(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 5777, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                try {
                    CDNResModel configResModel = new Gson().fromJson(result, CDNResModel.class);
                    // The body is applied first and cached only if that call returns normally. For
                    // example, a body that makes applyCdnConfig throw leaves the previous cdn_s in
                    // place.
                    CdnConfigManager.getInstance().applyCdnConfig(configResModel, null);
                    CacheStore.getInstance().put("cdn_s", result);
                } catch (Throwable e) {
                    // The fallback re-applies the previous cdn_s. An empty cache leaves the
                    // configuration as it was.
                    String sConfig = CacheStore.getInstance().get("cdn_s");
                    if (!TextUtils.isEmpty(sConfig)) {
                        CDNResModel sConfigModel = new Gson().fromJson(sConfig, CDNResModel.class);
                        CdnConfigManager.getInstance().applyCdnConfig(sConfigModel, null);
                    }
                }
            }
        });
    }
}
