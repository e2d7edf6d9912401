/*
 * Opens a target described by a RedirectModel in one of four ways chosen by redirectType: 1 an
 * implicit VIEW intent tied to a package, 2 the system chooser, 3 the router's web container page,
 * 4 a router path. dispatchRedirect validates the model and branches, and when an opener cannot
 * resolve or reach its target it calls dispatchRedirect again with model.backupModel and isBackUp
 * true, so a chain of backups is tried in order. When the chain runs out, a redirect_fail event is
 * reported and callback.redirectFailure is called; a success calls onSuccess with the flag of the
 * model that worked.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.redirect.RedirectException;
import com.base.redirect.RedirectModel;
import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.launcher.Router;
import com.base.trackingdata.constants.LogLevel;
import com.calvalio.webcontainer.WebContainerConfig;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * <p><b>类名：</b>RedirectManager</p>
 * <p><b>类描述：</b>页面跳转管理（隐式跳转、系统选择器、H5容器、路由）</p>
 */
public class RedirectManager {

    //对象
    public static RedirectManager instance;

    //默认跳转关联报包名的schhma
    public static Map<String, String> schemePackages = new HashMap<>();

    static {
        // Package lookup used by openIntent when a model has no targetPackageName: the URL scheme
        // selects the package here, and an unlisted scheme yields null. Two of the three schemes
        // map to the same package.
        schemePackages.put("bilibili", "tv.danmaku.bili");
        schemePackages.put("bcutthirdparty", "com.bilibili.studio");
        schemePackages.put("bcut", "com.bilibili.studio");
    }

    //默认回调
    public NavigationCallback defaultCallback = new NavigationCallback() {
        // Used by dispatchRedirect when the caller passes no callback, so the openers and backups
        // always receive a non-null callback; both results are ignored.
        @Override
        public void onSuccess(boolean isBackUp, RedirectModel model) {

        }

        @Override
        public void redirectFailure(String errorCode, String message) {

        }
    };

    /**
     * <p><b>方法名：</b>getInstance </p>
     * <p><b>方法描述：</b>单例模式</p>
     *
     * @return RedirectManager
     */
    public static RedirectManager getInstance() {
        // Creates the shared instance on first use; the second null check inside the lock stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (RedirectManager.class) {
                if (instance == null) {
                    instance = new RedirectManager();
                }
            }
        }
        return instance;
    }

    /**
     * <p><b>方法名：</b>createModel </p>
     * <p><b>方法描述：</b>构建RedirectModel </p>
     *
     * @param redirectUrl    跳转的url
     * @param redirectType   跳转类型
     * @return RedirectModel
     */
    public RedirectModel createModel(String redirectUrl, int redirectType) {
        // Passing null params means appendParams returns the URL unchanged, the router bundle
        // stays empty and the web container gets no extra-object JSON.
        return createModelWithParams(redirectUrl, redirectType, null);
    }

    /**
     * <p><b>方法名：</b>createModelWithParams </p>
     * <p><b>方法描述：</b>构建RedirectModel </p>
     *
     * @param redirectUrl  跳转的url
     * @param redirectType 跳转类型
     * @param params       参数
     * @return RedirectModel
     */
    public RedirectModel createModelWithParams(String redirectUrl, int redirectType, Map<String, Object> params) {
        // The model constructor takes the type first and the URL second, the reverse of this
        // method's parameter order.
        return new RedirectModel(redirectType, redirectUrl, params);
    }

    /**
     * <p><b>方法名：</b>redirect </p>
     * <p><b>方法描述：</b>跳转 </p>
     *
     * @param context
     * @param model
     * @param callback
     * @return void
     */
    public void redirect(Context context, RedirectModel model, NavigationCallback callback) {
        dispatchRedirect(context, model, false, callback);
    }

    /**
     * <p><b>方法名：</b>dispatchRedirect </p>
     * <p><b>方法描述：</b>类型分发 </p>
     *
     * @param context
     * @param model
     * @param isBackUp
     * @param callback
     * @return void
     */
    public final void dispatchRedirect(Context context, RedirectModel model, boolean isBackUp, NavigationCallback callback) {
        // This substitution happens once at the top, and every recursive call for a backup passes
        // the same callback along.
        if (null == callback) {
            callback = defaultCallback;
        }
        if (!isValidModel(model)) {
            // An invalid model still falls through to its backup; for example a model with type 7
            // and a valid type 1 backup ends in the backup's openIntent, reported with isBackUp
            // true.
            if (model != null && model.backupModel != null) {
                dispatchRedirect(context, model.backupModel, true, callback);
                return;
            }
            //统计上报
            Map<String, String> data = new HashMap<>(2);
            // The report records whether the failing model was itself a backup; the URL is added
            // only when a model exists, so a null model reports just the flag.
            data.put("isBackup", isBackUp ? "1" : "0");
            if (model != null) {
                data.put("redirectUrl", model.redirectUrl);
            }
            BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
            callback.redirectFailure(RedirectException.PARAM_ERROR.getCode(), RedirectException.PARAM_ERROR.getMessage());
            return;
        }
        switch (model.redirectType) {
            case 1: {
                openIntent(context, model, isBackUp, callback);
                break;
            }
            case 2: {
                openChooser(context, model, isBackUp, callback);
                break;
            }
            case 3: {
                openWebContainer(context, model, isBackUp, callback);
                break;
            }
            case 4: {
                navigateRouter(context, model, isBackUp, callback);
                break;
            }
            default: {
                callback.redirectFailure(RedirectException.REDIRECT_TPE_ERROR.getCode(), RedirectException.REDIRECT_TPE_ERROR.getMessage());
                break;
            }
        }
    }

    /**
     * <p><b>方法名：</b>isValidModel </p>
     * <p><b>方法描述：</b>model参数检测 </p>
     *
     * @param model
     * @return boolean
     */
    public final boolean isValidModel(RedirectModel model) {
        // Types outside 1 to 4 and an empty URL are rejected here before any switch branch runs,
        // so dispatchRedirect sends such a model to its backup or to a PARAM_ERROR failure.
        if (null == model
                || model.redirectType > 4
                || model.redirectType < 1
                || TextUtils.isEmpty(model.redirectUrl)) {
            return false;
        }
        return true;
    }

    /**
     * <p><b>方法名：</b>appendParams </p>
     * <p><b>方法描述：</b>拼接自定义参数 </p>
     *
     * @param host   保证host必须是有效的 有“？”则在“？”后拼接 无则在“/”后添加“？”拼接
     * @param params 参数体
     * @return java.lang.String 拼接后的url
     */
    public final String appendParams(String host, Map<String, Object> params) {
        // Null or empty params return host untouched, with no separator added.
        if (params == null || params.size() <= 0) {
            return host;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(host);
        //若无参数标识则添加
        if (TextUtils.isEmpty(Uri.parse(host).getQuery())) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        // Entries with null or empty keys are skipped; keys and values are appended as text
        // without encoding, so a null value is written as null.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getKey())) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        //删除尾部多余的"&"
        sb.deleteCharAt(sb.length() - 1);
        // The character just removed is the trailing '&', or, when every key was skipped, the lone
        // '?' or '&' added above, so a map whose only key is empty returns host unchanged.
        return sb.toString();
    }

    /**
     * <p><b>方法名：</b>openIntent </p>
     * <p><b>方法描述：</b>隐式跳转 </p>
     *
     * @param context
     * @param model
     * @param isBackUp
     * @param callback
     * @return void
     */
    public final void openIntent(Context context, RedirectModel model, boolean isBackUp, NavigationCallback callback) {
        // A null context fails with PARAM_ERROR at once, without trying the backup or reporting an
        // event.
        if (context == null) {
            callback.redirectFailure(RedirectException.PARAM_ERROR.getCode(), RedirectException.PARAM_ERROR.getMessage());
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK on
        // Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Uri uri = Uri.parse(appendParams(model.redirectUrl, model.params));
        intent.setData(uri);
        // An explicit targetPackageName wins; otherwise the scheme lookup decides, and a null
        // result leaves the intent open to any app that handles the URI.
        intent.setPackage(TextUtils.isEmpty(model.targetPackageName) ? schemePackages.get(uri.getScheme()) : model.targetPackageName);
        // Checking for a handler first means an unhandled URL moves to the backup or to URL_ERROR
        // instead of failing inside startActivity.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            callback.onSuccess(isBackUp, model);
        } else {
            if (model.backupModel != null) {
                dispatchRedirect(context, model.backupModel, true, callback);
            } else {
                //统计上报
                Map<String, String> data = new HashMap<>(2);
                data.put("isBackup", isBackUp ? "1" : "0");
                if (model != null) {
                    data.put("redirectUrl", model.redirectUrl);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
                callback.redirectFailure(RedirectException.URL_ERROR.getCode(), RedirectException.URL_ERROR.getMessage());
            }
        }
    }

    /**
     * <p><b>方法名：</b>openChooser </p>
     * <p><b>方法描述：</b>调起系统选择器 </p>
     *
     * @param context
     * @param model
     * @param isBackUp
     * @param callback
     * @return void
     */
    public final void openChooser(Context context, RedirectModel model, boolean isBackUp, NavigationCallback callback) {
        // Same null-context rule as openIntent: PARAM_ERROR with no backup attempt and no report.
        if (context == null) {
            callback.redirectFailure(RedirectException.PARAM_ERROR.getCode(), RedirectException.PARAM_ERROR.getMessage());
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Uri uri = Uri.parse(appendParams(model.redirectUrl, model.params));
        // Unlike openIntent no package is set, so every app that handles the URI is offered in the
        // chooser.
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Intent chooser = Intent.createChooser(intent, "请选择浏览器");
            // The chooser is a separate Intent from the one flagged above, so it needs its own
            // NEW_TASK flag for non-Activity contexts.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            callback.onSuccess(isBackUp, model);
        } else {
            if (model.backupModel != null) {
                dispatchRedirect(context, model.backupModel, true, callback);
            } else {
                //统计上报
                Map<String, String> data = new HashMap<>(2);
                data.put("isBackup", isBackUp ? "1" : "0");
                if (model != null) {
                    data.put("redirectUrl", model.redirectUrl);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
                callback.redirectFailure(RedirectException.URL_ERROR.getCode(), RedirectException.URL_ERROR.getMessage());
            }
        }
    }

    /**
     * <p><b>方法名：</b>openWebContainer </p>
     * <p><b>方法描述：</b>打开WebContainer </p>
     *
     * @param context
     * @param model
     * @param isBackUp
     * @param callback
     * @return void
     */
    public final void openWebContainer(final Context context, final RedirectModel model, final boolean isBackUp, final NavigationCallback callback) {
        // The anonymous config overrides only four settings from the model; every other getter
        // used below comes from WebContainerConfig itself.
        final WebContainerConfig config = new WebContainerConfig() {
            @Override
            public Map extraParams() {
                return model.params;
            }

            @Override
            public int sizeModel() {
                // Size mode 1 is chosen only when params holds isFullScreen as true; null params
                // or a missing key give 5. The value is cast to boolean, so it has to be stored as
                // a Boolean.
                if (model.params != null && model.params.containsKey("isFullScreen") && (boolean) model.params.get("isFullScreen")) {
                    //全屏
                    return 1;
                } else {
                    return 5;
                }
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            @Override
            public boolean enableClose() {
                return true;
            }
        };
        try {
            // All container settings travel as string extras: extraParams is serialized to JSON
            // with Gson or sent as null, and each businessInfo part becomes an empty string when
            // businessInfo is null.
            Router.getInstance()
                    .build("/gsc_web/ContainerActivity")
                    .withString("url", model.redirectUrl)
                    .withString("auto_params", Boolean.toString(config.autoCarryExtraParams()))//是否拼接参数
                    .withString("container_url_extra_object", config.extraParams() == null ? null : new Gson().toJson(config.extraParams()))
                    .withString("enable_close", Boolean.toString(config.enableClose()))
                    .withString("toolbar", Boolean.toString(config.showToolbar()))
                    .withString("web_size", Integer.toString(config.sizeModel()))
                    .withString("container_width", Integer.toString(config.containerWidth()))//容器宽度
                    .withString("container_height", Integer.toString(config.containerHeight()))//容器高度
                    .withString("container_matching_url", Boolean.toString(config.matchingWhiteUrlList()))//是否匹配白名单url
                    .withString("web_business_device_info", config.businessInfo() != null ? config.businessInfo().getDeviceInfo() : "")//通用业务信息
                    .withString("web_business_game_info", config.businessInfo() != null ? config.businessInfo().getGameInfo() : "")//通用游戏信息
                    .withString("web_business_user_info", config.businessInfo() != null ? config.businessInfo().getUserInfo() : "")//通用用户信息
                    .navigation(context, new NavCallback() {
                        // onLost means the router found no route for the container page; it goes
                        // to the backup or ends the chain with INSIDE_ERROR.
                        @Override
                        public void onLost(Postcard postcard) {
                            if (model.backupModel != null) {
                                dispatchRedirect(context, model.backupModel, true, callback);
                            } else {
                                //统计上报
                                Map<String, String> data = new HashMap<>(2);
                                data.put("isBackup", isBackUp ? "1" : "0");
                                if (model != null) {
                                    data.put("redirectUrl", model.redirectUrl);
                                }
                                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
                                callback.redirectFailure(RedirectException.INSIDE_ERROR.getCode(), RedirectException.INSIDE_ERROR.getMessage());
                            }
                        }

                        @Override
                        public void onArrival(Postcard postcard) {
                            // Success is reported from the router's arrival callback rather than
                            // when navigation returns.
                            callback.onSuccess(isBackUp, model);
                        }
                    });
        } catch (Exception e) {
            // A thrown exception ends the chain with the REDIRECT_TPE_ERROR code but with the
            // exception's own message instead of the enum's.
            if (model.backupModel != null) {
                dispatchRedirect(context, model.backupModel, true, callback);
            } else {
                //统计上报
                Map<String, String> data = new HashMap<>(2);
                data.put("isBackup", isBackUp ? "1" : "0");
                if (model != null) {
                    data.put("redirectUrl", model.redirectUrl);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
                callback.redirectFailure(RedirectException.REDIRECT_TPE_ERROR.getCode(), e.getMessage());
            }

        }
    }

    /**
     * <p><b>方法名：</b>navigateRouter </p>
     * <p><b>方法描述：</b>路由跳转</p>
     *
     * @param context
     * @param model
     * @param isBackUp
     * @param callback
     * @return void
     */
    public final void navigateRouter(final Context context, final RedirectModel model, final boolean isBackUp, final NavigationCallback callback) {
        //构建bundle
        Bundle bundle = new Bundle();
        // Router params travel as strings only, and entries with null or empty keys are skipped.
        // Each value is converted with toString; a null value is put into the bundle as null.
        if (model.params != null && model.params.size() > 0) {
            for (Map.Entry<String, Object> entry : model.params.entrySet()) {
                if (entry.getKey() != null && !TextUtils.isEmpty(entry.getKey())) {
                    bundle.putString(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
                }
            }
        }
        try {
            // Here redirectUrl itself is the route path, whereas type 3 passes it as the url extra
            // of a fixed container route.
            Router.getInstance().build(model.redirectUrl).with(bundle).navigation(context, new NavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    //降级处理 若有配置备用链接 则降级使用备用链接跳转 若无则报跳转失败
                    if (model.backupModel != null) {
                        dispatchRedirect(context, model.backupModel, true, callback);
                    } else {
                        //统计上报
                        Map<String, String> data = new HashMap<>(2);
                        data.put("isBackup", isBackUp ? "1" : "0");
                        if (model != null) {
                            data.put("redirectUrl", model.redirectUrl);
                        }
                        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
                        callback.redirectFailure(RedirectException.INSIDE_ERROR.getCode(), RedirectException.INSIDE_ERROR.getMessage());
                    }
                }

                @Override
                public void onArrival(Postcard postcard) {
                    // As with the web container, success waits for the router's arrival callback
                    // and carries the current model's backup flag.
                    callback.onSuccess(isBackUp, model);
                }
            });
        } catch (Exception e) {
            //降级处理 若有配置备用链接 则降级使用备用链接跳转 若无则报跳转失败
            if (model.backupModel != null) {
                dispatchRedirect(context, model.backupModel, true, callback);
            } else {
                //统计上报
                Map<String, String> data = new HashMap<>(2);
                data.put("isBackup", isBackUp ? "1" : "0");
                if (model != null) {
                    data.put("redirectUrl", model.redirectUrl);
                }
                BaseSDKConnectManager.getInstance().reportCustomEvent(true, "common_redirect", "redirect_fail", null, LogLevel.normal.getLevel(), data);
                // The exception path reports REDIRECT_TPE_ERROR with the exception's message,
                // while onLost above uses INSIDE_ERROR with the enum's message.
                callback.redirectFailure(RedirectException.REDIRECT_TPE_ERROR.getCode(), e.getMessage());
            }
        }
    }
}
