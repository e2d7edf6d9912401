/*
 * Acts as a singleton entry point through which a game reaches the SDK. applicationAttach prepares
 * lifecycle tracking, plugins and the Router; init then sets up global state, network clients,
 * archives, configuration, monitoring, keyed callbacks, web bridge modules and the RN plugin in a
 * fixed order. Most other public methods log a short tag, delegate to SdkCore and turn its
 * JSON-string callbacks into Bundles or BSGameSdkError values for the game's listener, falling
 * back to code 2001 when parsing fails. Archive calls first pass through checkArchiveInit. Each
 * guarded method lets PatchProxy take over the call first, and startTimeMillis links init to the
 * duration events.
 */
package com.calvalio.pub;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.base.apm.Skynet;
import com.base.apm.jcrash.JCrashPlugin;
import com.base.apm.network.NetworkPlugin;
import com.base.apm.network.NetworkTraceConfig;
import com.base.apm.network.SkynetEventListenerFactory;
import com.base.apm.plugin.Plugin;
import com.base.apm.runtime.AppRuntimePlugin;
import com.base.apm.runtime.RuntimeConfig;
import com.base.apm.trace.TracePlugin;
import com.base.apm.trace.config.TraceConfig;
import com.base.autopathbase.ChangeQuickRedirect;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.bgcplugin.exception.InitializationException;
import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.config.AttriConfigHelper;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.toast.ToastUtils;
import com.base.featureflag.FeatureFlagsAPI;
import com.base.router.launcher.Router;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.BaseShareParam;
import com.biligamesdk.cloudgame.message.CloudGameMessage;
import com.bsgamesdk.android.callbacklistener.AccountCallBackListener;
import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.CallbackListener;
import com.bsgamesdk.android.callbacklistener.ExitCallbackListener;
import com.bsgamesdk.android.callbacklistener.InitCallbackListener;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.calvalio.base.AgreementChecker;
import com.calvalio.base.GlobalConfig;
import com.calvalio.base.RouteCallback;
import com.calvalio.base.heartBeat.HeartBeatApplication;
import com.calvalio.base.interceptors.CaptchaInterceptor;
import com.calvalio.base.interceptors.ParamsSignInterceptors;
import com.calvalio.base.interceptors.PreInterceptor;
import com.calvalio.base.interceptors.Retry403Interceptor;
import com.calvalio.base.interceptors.RetryInterceptor;
import com.calvalio.base.interceptors.WaterInterceptors;
import com.calvalio.base.interfaces.Provider;
import com.calvalio.base.model.ApmConfig;
import com.calvalio.base.model.CallBackModel;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.model.ConfigAgreementResModel;
import com.calvalio.base.model.OrderReqModel;
import com.calvalio.base.model.RnConfig;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.RequestCallback;
import com.calvalio.base.service.BaseRouteProcessService;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.IConfigService;
import com.calvalio.base.service.ILogService;
import com.calvalio.base.service.IRnService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ActivityManager;
import com.calvalio.base.utils.AgreementUtils;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.utils.UiThreadUtils;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.common_interface.interfaces.CommonPresenter;
import com.calvalio.free.model.FreeResModel;
import com.calvalio.pub.deploy.DeployManager;
import com.calvalio.pub.deploy.HotDeployInterceptor;
import com.calvalio.pub.deploy.PluginConfigProvider;
import com.calvalio.pub.modules.AccountModule;
import com.calvalio.pub.modules.BaseInfoModule;
import com.calvalio.pub.modules.ConfigModule;
import com.calvalio.pub.modules.DeviceModule;
import com.calvalio.pub.modules.EventModule;
import com.calvalio.pub.modules.FeatureModule;
import com.calvalio.pub.modules.GameModule;
import com.calvalio.pub.modules.HeartbeatModule;
import com.calvalio.pub.modules.NetAddressModule;
import com.calvalio.pub.modules.NetHostModule;
import com.calvalio.pub.modules.NetworkModule;
import com.calvalio.pub.modules.RouterModule;
import com.calvalio.pub.modules.SecurityModule;
import com.calvalio.pub.modules.ToastModule;
import com.calvalio.pub.modules.TraceModule;
import com.calvalio.pub.modules.UserInfoModule;
import com.calvalio.pub.modules.WebModule;
import com.calvalio.rn.RnManager;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.BusinessInfoImpl;
import com.calvalio.webcontainer.WebContainerConfig;
import com.calvalio.webcontainer.WebContainerEntrance;
import com.calvalio.webcontainer.bridgehandler.CommonRedirectHandler;
import com.calvalio.webcontainer.bridgehandler.DeviceInfoHandler;
import com.calvalio.webcontainer.bridgehandler.GameInfoHandler;
import com.calvalio.webcontainer.bridgehandler.NativeSchemeBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.OpenUriBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ReportEventBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ToastBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.UserInfoHandler;
import com.jallevan.net.ConfigPresenter;

import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Dns;
import okhttp3.Interceptor;

import unnamed.AppInitializer;
import unnamed.ArchiveManager;
import unnamed.HttpClientManager;
import unnamed.ModuleRegistry;
import unnamed.NetManager;
import unnamed.PluginInfo;
import unnamed.PluginManager;
import unnamed.ResultCallback;

public class GSCPubCommon {
    /**
     * Lazily created by getInstance. It is volatile so that the double-checked locking there never
     * hands another thread a reference before the constructor's writes are visible.
     */
    public static volatile GSCPubCommon instance;
    /**
     * Passed to each PatchProxy.proxy call in the class's own methods. Every anonymous class below
     * declares a field of the same name that shadows this one, so their guards consult their own
     * field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to the wall-clock time at the start of init and subtracted in logDurationEvent. While it
     * is still 0, a logged duration equals the whole current epoch time in milliseconds, so
     * duration events only measure elapsed time after init has run.
     */
    public long startTimeMillis = 0L;
    /**
     * Becomes true the first time initApm gets past its config check. Later calls only restart
     * existing plugins instead of building another monitor.
     */
    public boolean apmInitialized = false;

    /**
     * Static hop used by the lifecycle callbacks in applicationAttach. It adds nothing but its own
     * PatchProxy guard before calling trackPageView.
     */
    public static void reportPageView(String className, String action) {
        // When PatchProxy reports the call as supported, the redirected implementation has already
        // handled it and this body is skipped. The same guard, each with its own number and
        // parameter types, opens most methods in this class and in its anonymous callbacks.
        if (PatchProxy.proxy(new Object[]{className, action}, null, changeQuickRedirect, true, 6726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        trackPageView(className, action);
    }

    /**
     * Runs from the Application before init. It hooks activity lifecycle tracking, then sets up
     * DeployManager, PluginManager, Provider and Router; init and most methods later use Router to
     * look up services by route path. A null application skips all of it.
     */
    public static void applicationAttach(Application application) {
        // The guard and the null check share one condition, so a redirected call and a null
        // application both leave the method without doing anything.
        if (!PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 6666, new Class[]{Application.class}, Void.TYPE).isSupported && application != null) {
            try {
                // These callbacks keep CommonUtils' current activity in step with the foreground
                // and report page views. closeAccountWithUserInfo relies on that value to find a
                // fragment manager.
                application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    // The current activity is set outside the try, so it is recorded even when
                    // page-view reporting throws. The try keeps a logging failure from escaping
                    // into the framework's lifecycle dispatch.
                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6728, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CommonUtils.setCurrentActivity(activity);
                        try {
                            if (activity != null) {
                                GSCPubCommon.reportPageView(activity.getClass().getSimpleName(), "onResume");
                            }
                        } catch (Throwable th) {
                        }
                    }

                    // Clearing the current activity on pause means that, between one activity's
                    // pause and the next one's resume, it is null, and anything that reads it in
                    // that gap finds no activity.
                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6729, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CommonUtils.setCurrentActivity(null);
                        try {
                            if (activity != null) {
                                GSCPubCommon.reportPageView(activity.getClass().getSimpleName(), "onPause");
                            }
                        } catch (Throwable th) {
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    // Clears the current activity only when the destroyed activity is still the
                    // recorded one, compared by reference. Destroying an older activity therefore
                    // never wipes out one that has since resumed.
                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6730, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (activity == CommonUtils.getCurrentActivity()) {
                            CommonUtils.setCurrentActivity(null);
                        }
                    }
                });
                // These four steps run in order inside one try. If one of them throws
                // InitializationException, the later ones are skipped; for example, a
                // PluginManager failure leaves Provider and Router uninitialized.
                DeployManager.getInstance().init(application);
                PluginManager.init(application, new PluginConfigProvider(application));
                // Provider receives a one-element list holding a new HeartBeatApplication.
                Provider.init(application, Arrays.asList(new Object[]{new HeartBeatApplication()}));
                Router.init(application);
            } catch (InitializationException e) {
                // The failure is only printed. applicationAttach still returns normally, and the
                // caller is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the log service by route path and records a page view with the action, the class
     * name, an empty string, type "3" and an empty map. Any Throwable is swallowed, including a
     * NullPointerException when the route yields no service, so page tracking never breaks the
     * caller.
     */
    public static void trackPageView(String className, String action) {
        if (PatchProxy.proxy(new Object[]{className, action}, null, changeQuickRedirect, true, 6706, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ((ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation()).trackDataPageView(action, className, "", "3", new HashMap<>());
        } catch (Throwable th) {
        }
    }

    /**
     * Uses double-checked locking. The unsynchronized read keeps later calls cheap, and the second
     * check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static GSCPubCommon getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 6673, new Class[0], GSCPubCommon.class);
        if (proxy.isSupported) {
            // A redirected call returns whatever object PatchProxy produced instead of the shared
            // instance.
            return (GSCPubCommon) proxy.result;
        }
        if (instance == null) {
            synchronized (GSCPubCommon.class) {
                if (instance == null) {
                    instance = new GSCPubCommon();
                }
            }
        }
        return instance;
    }

    /**
     * Performs SDK startup with the game's parameters. The listeners are captured by the key_init
     * and key_exit callbacks registered below, so they are called later, when those keys are
     * posted through CallbackManager, not during this method. Steps depend on earlier ones: the
     * application is stored before anything reads it, and the network clients exist before
     * ArchiveManager and the config fetches run.
     */
    public void init(final Activity context, String game_id, String type, String sdkSecret, String adChannel, final InitCallbackListener initListener, final ExitCallbackListener exitListener) {
        if (PatchProxy.proxy(new Object[]{context, game_id, type, sdkSecret, adChannel, initListener, exitListener}, this, changeQuickRedirect, false, 6667, new Class[]{Activity.class, String.class, String.class, String.class, String.class, InitCallbackListener.class, ExitCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "init");
        // Taken first so that every duration event is measured from here. The init_start event
        // just below logs a duration near 0.
        this.startTimeMillis = System.currentTimeMillis();
        logDurationEvent("init_start", "3");
        // The application and host activity go into CommonUtils before any later step that may
        // read them.
        CommonUtils.setApplication(context.getApplication());
        CommonUtils.setHostActivity(context);
        // Stores the game id, type, secret and ad channel. ArchiveManager.init below reads
        // UpDataModel.appId, so this step must come first.
        UpDataModel.init(context, game_id, type, sdkSecret, adChannel);
        // The agreement state that appOnline later inspects is cleared on every init.
        TagUtils.clearAgreementState();
        AppInitializer.getInstance().init(context.getApplication());
        initNetworkClients(context.getApplication(), adChannel);
        // The archives fetch their config at once, through the default client that initNetworkClients
        // built; asked for earlier, it would be made without the interceptors (no app id, no sign).
        try {
            // versionName comes from the package manager. If the package cannot be found, the
            // exception is ignored and ArchiveManager.init is skipped for this run.
            ArchiveManager.getInstance().init(context, UpDataModel.appId, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName, getChannelId(context));
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        fetchCdnConfig();
        // The phone screens' area list, once the network clients are registered.
        ((ICommonService) Router.getInstance().build("/gsc_common_interface_library/CommonInterface").navigation()).doCountryList();
        // DeviceUtil is prepared here with the application; login later calls
        // setAgreePrivacyPolicy on the same DeviceUtil instance.
        DeviceUtil.getInstance().init(context.getApplication(), "YOUR_DEVICE_APP_KEY");
        // Fetches the attribution config with the type and SDK version. When it completes,
        // BaseSDKConnectManager is told to update, so that update waits for the fetch instead of
        // running during init.
        AttriConfigHelper.getConfig("https://api.sdk.example", "1", type, UpDataModel.getSdk_ver(), new AttriConfigHelper.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                BaseSDKConnectManager.getInstance().update();
            }
        });
        // initApm reads the APM config from GlobalConfig at this moment and returns at once if it
        // is null or disabled.
        initApm(context.getApplication());
        ToastUtils.init(context.getApplication());
        // The four keyed callbacks below are registered before fetchConfigs starts the agreement
        // request. Any key posted as a result of that request therefore already has a receiver.
        CallbackManager.getInstance().registerCallback("key_agreement", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6781, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                // logEventOn is static, so the enclosing instance is passed explicitly. The event
                // carries the time elapsed since init started.
                GSCPubCommon.logEventOn(GSCPubCommon.this, "agreement_success", "3");
                // Accepting the agreement also runs SdkCore.onInitSuccess, the same call made on a
                // successful key_init.
                SdkCore.getInstance().onInitSuccess(context);
            }
        });
        CallbackManager.getInstance().registerCallback("key_floating", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6793, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                SdkCore.getInstance().showFloating();
            }
        });
        // Reports the init outcome to the game's listener. A result of exactly "0" means failure.
        // Any other value, including a missing key that getString returns as null, counts as
        // success and first runs SdkCore.onInitSuccess. With no listener nothing happens at all,
        // not even onInitSuccess.
        CallbackManager.getInstance().registerCallback("key_init", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6794, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                InitCallbackListener initCallbackListener = initListener;
                if (initCallbackListener != null) {
                    if ("0".equals(bundle.getString("result"))) {
                        initCallbackListener.onFailed();
                    } else {
                        SdkCore.getInstance().onInitSuccess(context);
                        initCallbackListener.onSuccess();
                    }
                }
            }
        });
        // On key_exit the offline event is tracked, and every activity that ActivityManager holds
        // is finished before the game's exit listener, if any, is notified.
        CallbackManager.getInstance().registerCallback("key_exit", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6795, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserInfoUtils.trackData("sdk_offline");
                ActivityManager.getInstance().finishAllActivity();
                ExitCallbackListener exitCallbackListener = exitListener;
                if (exitCallbackListener != null) {
                    exitCallbackListener.onExit();
                }
            }
        });
        // These three steps come last: the configuration requests start, the JS bridge and modules
        // are registered, and the RN plugin checks GlobalConfig to decide whether to prepare at
        // all.
        fetchConfigs();
        registerBridgeHandlers();
        initRnPlugin(context, type);
    }

    /**
     * Looks up the config service by route path and starts the CDN request with false and no
     * callback. This method therefore learns nothing about the outcome.
     */
    public final void fetchCdnConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6671, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((IConfigService) Router.getInstance().build("/jallevan_library/ConfigInterface").navigation()).doGetCDN(false, null);
    }

    /**
     * Starts the general config request with no callback, then the agreement config request.
     * AgreementChecker.check runs on success, on failure, and when building the agreement request
     * throws UnsupportedEncodingException, so the agreement flow proceeds however that request
     * ends, provided it calls back.
     */
    public final void fetchConfigs() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConfigPresenter.getConfig(null);
        try {
            ConfigPresenter.getAgreementConfig(new RequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // The returned model is not inspected; success only triggers the agreement check.
                public void handleSuccess(ConfigAgreementResModel model) {
                    if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 6784, new Class[]{ConfigAgreementResModel.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AgreementChecker.getInstance().check();
                }

                // A failed request still triggers the check; the message and code are dropped.
                @Override
                public void onFailure(String message, int code) {
                    if (PatchProxy.proxy(new Object[]{message, new Integer(code)}, this, changeQuickRedirect, false, 6785, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    AgreementChecker.getInstance().check();
                }

                // Casts the untyped payload to ConfigAgreementResModel and hands it to
                // handleSuccess.
                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6786, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleSuccess((ConfigAgreementResModel) data);
                }

                // Nothing extra happens on completion, because success and failure have already
                // run the check.
                @Override
                public void onComplete() {
                }
            });
        } catch (UnsupportedEncodingException e) {
            // The check still runs here, since no callback will arrive for a request that was
            // never built.
            e.printStackTrace();
            AgreementChecker.getInstance().check();
        }
    }

    // Registers the web container's JS bridge handlers and the SDK's bridge modules.
    public final void registerBridgeHandlers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Gson is handed to ModuleRegistry before any handler or module is registered.
        ModuleRegistry.setGson(new GsonBuilder().create());
        // The web container's BridgeHandlerController gets its general handlers, an openUri
        // handler, and the business handlers built from one BusinessInfoImpl's device, game and
        // user info.
        BridgeHandlerController.registerGeneralHandler();
        BridgeHandlerController.registerBridgeHandler("openUri", new OpenUriBridgeHandler());
        BusinessInfoImpl businessInfo = new BusinessInfoImpl();
        BridgeHandlerController.registerBusinessHandler(businessInfo.getDeviceInfo(), businessInfo.getGameInfo(), businessInfo.getUserInfo());
        // ModuleRegistry receives its own named handlers. The info handlers use a second
        // BusinessInfoImpl, and openUri is registered here as well, with an OpenUriBridgeHandler
        // instance separate from the one given to BridgeHandlerController.
        ModuleRegistry.registerHandler("native_scheme", new NativeSchemeBridgeHandler());
        ModuleRegistry.registerHandler("report_event", new ReportEventBridgeHandler());
        ModuleRegistry.registerHandler("toast", new ToastBridgeHandler());
        ModuleRegistry.registerHandler("common_redirect", new CommonRedirectHandler());
        BusinessInfoImpl businessInfoGetter = new BusinessInfoImpl();
        ModuleRegistry.registerHandler("getDeviceInfo", new DeviceInfoHandler(businessInfoGetter.getDeviceInfo()));
        ModuleRegistry.registerHandler("getGameInfo", new GameInfoHandler(businessInfoGetter.getGameInfo()));
        ModuleRegistry.registerHandler("getUserInfo", new UserInfoHandler(businessInfoGetter.getUserInfo()));
        ModuleRegistry.registerHandler("openUri", new OpenUriBridgeHandler());
        // Each module is a fresh instance, registered in this order: seventeen modules in all,
        // from ToastModule to UserInfoModule.
        ModuleRegistry.registerModule(new ToastModule());
        ModuleRegistry.registerModule(new AccountModule());
        ModuleRegistry.registerModule(new EventModule());
        ModuleRegistry.registerModule(new FeatureModule());
        ModuleRegistry.registerModule(new GameModule());
        ModuleRegistry.registerModule(new NetworkModule());
        ModuleRegistry.registerModule(new RouterModule());
        ModuleRegistry.registerModule(new TraceModule());
        ModuleRegistry.registerModule(new NetHostModule());
        ModuleRegistry.registerModule(new ConfigModule());
        ModuleRegistry.registerModule(new NetAddressModule());
        ModuleRegistry.registerModule(new HeartbeatModule());
        ModuleRegistry.registerModule(new SecurityModule());
        ModuleRegistry.registerModule(new WebModule());
        ModuleRegistry.registerModule(new DeviceModule());
        ModuleRegistry.registerModule(new BaseInfoModule());
        ModuleRegistry.registerModule(new UserInfoModule());
    }

    /**
     * Prepares the RN runtime only when GlobalConfig holds an RN config whose androidRnOpen is
     * exactly 1. A null config or any other value, such as 0 or 2, returns at once. The main work
     * happens in the prepare callback, which captures activity and sdkType for the update check.
     */
    public final void initRnPlugin(final Activity activity, final String sdkType) {
        if (PatchProxy.proxy(new Object[]{activity, sdkType}, this, changeQuickRedirect, false, 6669, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        final RnConfig config = GlobalConfig.getInstance().getRnConfig();
        if (config == null || config.androidRnOpen != 1) {
            return;
        }
        RnManager.getInstance().prepare(new RnManager.PrepareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Runs once RnManager is prepared. The user service supplies the last login uid, or an
            // empty string when it has no last login; queryLastLoginInfo is called a second time
            // to read the uid after the null check.
            @Override
            public void onPrepared() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6796, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                UserInfoService userInfoService = (UserInfoService) Router.getInstance().build("/auth/user_info_service").navigation();
                String lastUid = userInfoService.queryLastLoginInfo() == null ? "" : userInfoService.queryLastLoginInfo().uid;
                IRnService rnService = (IRnService) Router.getInstance().build("/gsc_rn/GscRnServiceImpl").navigation();
                // RN is initialized with the application of PluginManager's gsc_rn_plugin entry
                // when there is one. Otherwise it uses the host application from CommonUtils, for
                // example when no PluginManager instance exists or the plugin has no application.
                boolean pluginInitialized = false;
                // With no RN service behind the route nothing further happens: no init, no update
                // check and no preload.
                if (rnService != null) {
                    if (PluginManager.getInstance() != null) {
                        PluginInfo pluginInfo = PluginManager.getInstance().getPlugin("gsc_rn_plugin");
                        if (pluginInfo != null && pluginInfo.getApplication() != null) {
                            rnService.initRn(pluginInfo.getApplication());
                            pluginInitialized = true;
                        }
                    }
                    if (!pluginInitialized) {
                        rnService.initRn(CommonUtils.getApplication());
                    }
                    // The update check carries the hot-deploy URL, "1", the SDK type captured from
                    // init, the SDK version, the last uid, and this instance's device id and
                    // channel id for the activity.
                    rnService.checkUpdate("https://api.sdk.example/sdk-hot-deploy", "1", sdkType, UpDataModel.getSdk_ver(), lastUid, GSCPubCommon.this.getSdkDeviceId(activity), GSCPubCommon.this.getChannelId(activity));
                    RnConfig.AndroidSwitch aSwitch = config.androidSwitch;
                    // Preloading is opt-in. It runs only when androidSwitch exists and its preload
                    // is exactly 1, and it then runs on the UI thread.
                    if (aSwitch != null && aSwitch.preload == 1) {
                        final IRnService finalRnService = rnService;
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Repeats the plugin-first choice made for initRn, looked up again at
                            // run time. The container is preloaded with the plugin's application
                            // when one is available and with the host application otherwise.
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6797, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                boolean isPreloadFound = false;
                                if (PluginManager.getInstance() != null) {
                                    PluginInfo pluginInfo2 = PluginManager.getInstance().getPlugin("gsc_rn_plugin");
                                    if (pluginInfo2 != null && pluginInfo2.getApplication() != null) {
                                        isPreloadFound = true;
                                        finalRnService.preloadContainer(pluginInfo2.getApplication());
                                    }
                                }
                                if (!isPreloadFound) {
                                    finalRnService.preloadContainer(CommonUtils.getApplication());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds and starts the Skynet monitor from GlobalConfig's APM config on the first eligible
     * call; later calls only restart plugins that appear stopped. appDestroy stops all plugins,
     * and a later call that finds the first plugin not started calls startAllPlugins.
     */
    public final void initApm(Application context) {
        boolean success;
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6672, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        ApmConfig config = GlobalConfig.getInstance().getApmConfig();
        // A null config or an enable of 0 skips everything, including setting apmInitialized. Any
        // other enable value, such as 1 or 2, goes on.
        if (config == null || config.enable == 0) {
            return;
        }
        // After the first call, apmInitialized is true and this branch only restarts the existing
        // plugins. Started state is read from whichever plugin the HashSet iterator returns first,
        // so it decides for all of them. A null or empty plugin set counts as not started; if no
        // Skynet was installed, there is nothing to restart.
        if (this.apmInitialized) {
            if (!Skynet.isInstalled()) {
                return;
            }
            HashSet<Plugin> plugins = Skynet.with().getPlugins();
            if (plugins != null && !plugins.isEmpty()) {
                Plugin plugin = plugins.iterator().next();
                success = plugin.isPluginStarted();
            } else {
                success = false;
            }
            if (success) {
                return;
            }
            Skynet.with().startAllPlugins();
            return;
        }
        // The flag is set before any plugin is built, so a second call never builds a second
        // Skynet instance.
        this.apmInitialized = true;
        // The builder collects plugins according to the switches below. Each switch is on at 1 or
        // more, so 0 or a negative value leaves that plugin or option out.
        Skynet.Builder builder = new Skynet.Builder(context);
        builder.isDebug(false);
        if (config.crash_enable >= 1) {
            builder.plugin(new JCrashPlugin());
        }
        if (config.trace_enable >= 1) {
            TraceConfig.Builder traceBuilder = new TraceConfig.Builder();
            // ANR tracing and the evil-message option follow their own switches, but they only
            // matter when trace_enable has added the trace plugin.
            traceBuilder.enableAnrTrace(config.anr_enable >= 1).enableEvilMsg(config.evil_msg_enable >= 1);
            builder.plugin(new TracePlugin(traceBuilder.build()));
        }
        if (config.net_enable >= 1) {
            NetworkTraceConfig.Builder netTraceBuilder = new NetworkTraceConfig.Builder();
            netTraceBuilder.traceNetSuccessEnable(config.net_success_enable >= 1);
            netTraceBuilder.traceNetFailEnable(config.net_fail_enable >= 1);
            // The success aggregation count is passed through unchanged.
            netTraceBuilder.setAggregationNum(config.net_success_aggregation);
            builder.plugin(new NetworkPlugin(netTraceBuilder.build()));
        }
        // Runtime collection is sampled per call: nextInt(100) yields 0 to 99, and a draw above
        // env_percent skips it, so env_percent 30 admits 31 of the 100 values and 99 or more
        // admits every draw. On a miss only the runtime plugin is left out; the crash, trace and
        // network plugins added above are still started.
        if (config.env_enable >= 1) {
            // Samples devices by env_percent before enabling runtime collection.
            Random hitRandom = new Random();
            int randomInt = hitRandom.nextInt(100);
            if (randomInt > config.env_percent) {
                Log.e("GSCPubCommon", "not hit");
            } else {
                RuntimeConfig.Build envBuilder = new RuntimeConfig.Build();
                envBuilder.isCollectCpuInfo(config.cpu_enable >= 1);
                envBuilder.isCollectDiskInfo(config.disk_enable >= 1);
                envBuilder.isCollectMemInfo(config.mem_enable >= 1);
                envBuilder.isCollectNetInfo(config.net_state_enable >= 1);
                envBuilder.interval(config.env_interval);
                builder.plugin(new AppRuntimePlugin(envBuilder.build()));
            }
        }
        // The monitor is installed with whichever plugins were added, possibly none when every
        // switch is off, and all of them are started at once.
        Skynet.init(builder.build());
        Skynet.with().startAllPlugins();
    }

    /**
     * Registers two HTTP clients with NetManager. The default client has the verify path, timeouts
     * from GlobalConfig, the net switch, six interceptors and a Skynet event listener factory. The
     * client named HotDeployClient adds only HotDeployInterceptor and the same listener factory.
     * init calls this before ArchiveManager.init and the config fetches.
     */
    public final void initNetworkClients(Application application, String adChannel) {
        if (PatchProxy.proxy(new Object[]{application, adChannel}, this, changeQuickRedirect, false, 6720, new Class[]{Application.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each GlobalConfig timeout is divided by 1000 with integer division before it reaches the
        // builder, so 15000 becomes 15 and any value under 1000 becomes 0. The net switch is true
        // only when GlobalConfig reports exactly 1. The interceptor array is handed over in the
        // order written.
        NetManager.getInstance().with(application).clientRegistry().register(new HttpClientManager.ClientConfigBuilder(application).setVerifyPath("/api/client/verify_channel").setConnectTimeout(GlobalConfig.getInstance().getConnectTimeout() / 1000).setReadTimeout(GlobalConfig.getInstance().getReadWriteTimeout() / 1000).setWriteTimeout(GlobalConfig.getInstance().getReadWriteTimeout() / 1000).setCallTimeout(GlobalConfig.getInstance().getCallTimeout() / 1000).setDebug(false).setNetSwitch(GlobalConfig.getInstance().getNetSwitch() == 1).setDns((Dns) null).setInterceptors(new Interceptor[]{new WaterInterceptors(), new CaptchaInterceptor(), new Retry403Interceptor(), new RetryInterceptor(), new PreInterceptor(), new ParamsSignInterceptors()}).setEventListenerFactory(new SkynetEventListenerFactory()).build());
        NetManager.getInstance().with(application).clientRegistry().register(new HttpClientManager.ClientConfigBuilder(application).setInterceptors(new Interceptor[]{new HotDeployInterceptor()}).setEventListenerFactory(new SkynetEventListenerFactory()).buildNamed("HotDeployClient"));
        // The ad channel given to init is stored on NetManager after both clients exist.
        NetManager.getInstance().setChannel(adChannel);
        // These login, token-exchange and heartbeat paths are listed for NetManager to leave out
        // of its request logs.
        List<String> excludeLogs = new ArrayList<>();
        excludeLogs.add("/api/external/login/otp/v3");
        excludeLogs.add("/api/external/login/v3");
        excludeLogs.add("/api/external/user.token.oauth.login/v3");
        excludeLogs.add("/api/external/third/login/v3");
        excludeLogs.add("/api/external/token.exchange/v3");
        excludeLogs.add("/app/v2/time/heartbeat");
        NetManager.getInstance().setLogExcludePaths(excludeLogs);
    }

    /**
     * SdkCore tells this listener when the signed-in account is no longer valid.
     */
    public void setAccountListener(AccountCallBackListener listener) {
        // There is no PatchProxy guard here, so the assignment always runs and replaces any
        // earlier listener.
        SdkCore.getInstance().accountListener = listener;
    }

    /**
     * Starts login through SdkCore and maps its JSON result onto the Bundle keys the game expects.
     */
    public void login(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6674, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "login");
        try {
            // The privacy-policy agreement is recorded on DeviceUtil unless CommonUtils marks the
            // agreement as failed. Any exception is ignored, so login continues either way.
            if (!CommonUtils.isAgreementFailed) {
                DeviceUtil.getInstance().setAgreePrivacyPolicy();
            }
        } catch (Exception e) {
        }
        SdkCore.getInstance().login(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A null listener or a redirected call drops the result, and nothing else, such as
            // trackLogin, runs then.
            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6798, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    // username and nickname both come from uname, and access_token and
                    // refresh_token both come from access_key. For a response with uname "a" and
                    // access_key "k", those four keys hold a, a, k and k.
                    UserInfoModel userInfoBean = new Gson().fromJson(jsonString, UserInfoModel.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 1);
                    bundle.putString("uid", userInfoBean.uid);
                    bundle.putString("username", userInfoBean.uname);
                    bundle.putString("nickname", userInfoBean.uname);
                    bundle.putString("access_token", userInfoBean.access_key);
                    bundle.putString("expire_times", userInfoBean.expires);
                    bundle.putString("refresh_token", userInfoBean.access_key);
                    // The game's listener is called before trackLogin and the agreement record. If
                    // the listener throws, the catch below also reports a 2001 error to that same
                    // listener after its onSuccess.
                    listener.onSuccess(bundle);
                    BaseSDKConnectManager.getInstance().trackLogin(userInfoBean.uid);
                    try {
                        // The accepted-agreement record is filled with this uid only when it is
                        // empty, so the first uid to log in keeps it. Failures here are ignored.
                        if (CommonTools.isAgreementAcceptedEmpty()) {
                            CommonTools.setAgreementAccepted(userInfoBean.uid);
                        }
                    } catch (Throwable th) {
                    }
                } catch (Throwable th2) {
                    // Any Throwable during parsing or mapping, for example from malformed JSON,
                    // becomes error 2001 through onError rather than onFailed.
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6799, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                    // The server code is parsed with Integer.valueOf. A non-numeric code such as
                    // "E1" throws and ends in the 2001 onError branch instead.
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf(callBackBean.code).intValue(), callBackBean.msg);
                    listener.onFailed(error);
                } catch (Throwable th) {
                    BSGameSdkError error2 = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error2);
                }
            }
        });
    }

    /**
     * Asks SdkCore whether a user is signed in. Only the exact string "1" gives logined true; any
     * other string, "0" or null alike, gives false. Any failure is reported as error 2001,
     * whatever the JSON held.
     */
    public void isLogin(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6684, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "isL");
        SdkCore.getInstance().isLogin(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6733, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 1);
                    bundle.putBoolean("logined", TextUtils.equals("1", jsonString));
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6734, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                listener.onError(error);
            }
        });
    }

    /**
     * Heartbeat start and stop are plain delegations to SdkCore with the activity.
     */
    public void startHeart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6675, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "sH");
        SdkCore.getInstance().startHeart(activity);
    }

    public void stopHeart(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6679, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "stH");
        SdkCore.getInstance().stopHeart(activity);
    }

    /**
     * Before notifying SdkCore, a recorded agreement state opens the matching agreement screen:
     * "1" opens with 0 and 5, "2" with 1 and 1, and "3" with 1 and 0. An empty or other state
     * opens nothing. Any Throwable is swallowed, so SdkCore.appOnline still runs.
     */
    public void appOnline(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6676, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "aOl");
        try {
            String agreementState = TagUtils.getAgreementState();
            if (!TextUtils.isEmpty(agreementState)) {
                if (TextUtils.equals("1", agreementState)) {
                    AgreementUtils.openAgreement(0, 5);
                } else if (TextUtils.equals("2", agreementState)) {
                    AgreementUtils.openAgreement(1, 1);
                } else if (TextUtils.equals("3", agreementState)) {
                    AgreementUtils.openAgreement(1, 0);
                }
            }
        } catch (Throwable th) {
        }
        SdkCore.getInstance().appOnline(activity);
    }

    public void appOffline(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6677, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "aOfl");
        SdkCore.getInstance().appOffline(activity);
    }

    /**
     * Shuts down in order: SdkCore, the cloud-game message channel, then the Skynet plugins, which
     * are stopped only if Skynet was installed. A later initApm finds apmInitialized true and may
     * restart them instead of building a new monitor.
     */
    public void appDestroy(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6678, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "aD");
        SdkCore.getInstance().appDestroy(activity);
        CloudGameMessage.getInstance().appDestroy();
        if (Skynet.isInstalled()) {
            Skynet.with().stopAllPlugins();
        }
    }

    public void createRole(String roleName, String roleId) {
        if (PatchProxy.proxy(new Object[]{roleName, roleId}, this, changeQuickRedirect, false, 6680, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "cR");
        SdkCore.getInstance().createRole(roleName, roleId);
    }

    /**
     * Passes the zone and role values to SdkCore unchanged.
     */
    public void notifyZone(String zoneId, String zoneName, String roleId, String roleName) {
        if (PatchProxy.proxy(new Object[]{zoneId, zoneName, roleId, roleName}, this, changeQuickRedirect, false, 6681, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "nZ");
        SdkCore.getInstance().notifyZone(zoneId, zoneName, roleId, roleName);
    }

    public void getFreeUrl(final Activity context, String game_id, String uid, String oid, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, game_id, uid, oid, listener}, this, changeQuickRedirect, false, 6682, new Class[]{Activity.class, String.class, String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "gFU");
        SdkCore.getInstance().getFreeUrl(game_id, uid, oid, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6800, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    FreeResModel result = new Gson().fromJson(jsonString, FreeResModel.class);
                    Bundle bundle = new Bundle();
                    // flag is parsed as an integer into result, and target_url is copied. A
                    // non-numeric flag, for example "yes", throws and becomes error 2001.
                    bundle.putInt("result", Integer.valueOf(result.flag));
                    bundle.putString("target_url", result.target_url);
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6801, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                listener.onError(error);
            }
        });
    }

    /**
     * Places an order through SdkCore. The order is sent only when no user is signed in or the
     * signed-in uid equals originUid as text; otherwise the listener gets error 7201 with the
     * game's order id. For example, a signed-in uid "1001" with originUid 1001 goes through, while
     * originUid 1002 is refused.
     */
    public void pay(long originUid, String username, String role, String product_id, int money, int rmb_ibs, final String game_oid, String product_name, String productDesc, String ext_info, String notifyDomain, String pay_sign, final OrderCallbackListener listener) {
        // The thirteen arguments (with the long and the ints boxed) and their types, in the same
        // order, are packed by hand for the PatchProxy guard.
        Object[] objArr = {new Long(originUid), username, role, product_id, new Integer(money), new Integer(rmb_ibs), game_oid, product_name, productDesc, ext_info, notifyDomain, pay_sign, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[13];
        clsArr[0] = Long.TYPE;
        clsArr[1] = String.class;
        clsArr[2] = String.class;
        clsArr[3] = String.class;
        clsArr[4] = Integer.TYPE;
        clsArr[5] = Integer.TYPE;
        clsArr[6] = String.class;
        clsArr[7] = String.class;
        clsArr[8] = String.class;
        clsArr[9] = String.class;
        clsArr[10] = String.class;
        clsArr[11] = String.class;
        clsArr[12] = OrderCallbackListener.class;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 6692, clsArr, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "pay");
        try {
            // Uploads Bd info first. Any exception is ignored, so payment goes on.
            CommonPresenter.uploadBdInfo();
        } catch (Exception e) {
        }
        UserInfoModel userInfoModel = SdkCore.getInstance().getLoginUser();
        if (userInfoModel == null || TextUtils.equals(userInfoModel.uid, String.valueOf(originUid))) {
            // The request model takes the amounts, ids, texts, notify URL and sign from the
            // arguments; money goes to money and rmb_ibs goes to game_money.
            OrderReqModel orderReqModel = new OrderReqModel();
            orderReqModel.setOrigin_uid(String.valueOf(originUid));
            orderReqModel.setRole(role);
            orderReqModel.setMoney(money);
            orderReqModel.setGame_money(rmb_ibs);
            orderReqModel.setOut_trade_no(game_oid);
            orderReqModel.setProduct_name(product_name);
            orderReqModel.setProduct_desc(productDesc);
            orderReqModel.setExtension_info(ext_info);
            orderReqModel.setNotify_url(notifyDomain);
            orderReqModel.setOrder_sign(pay_sign);
            orderReqModel.setUsername(username);
            SdkCore.getInstance().pay(orderReqModel, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Success reports the out_trade_no and bs_trade_no from the response.
                @Override
                public void onSuccess(String jsonString) {
                    if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6743, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                        return;
                    }
                    try {
                        CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                        listener.onSuccess(callBackBean.out_trade_no, callBackBean.bs_trade_no);
                    } catch (Throwable th) {
                        BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                        listener.onError(game_oid, error);
                    }
                }

                // An empty server message is replaced by a fixed payment-failed text before the
                // listener's onFailed. Parsing errors end in onError with code 2001 and game_oid.
                @Override
                public void onFailed(String jsonString) {
                    if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6744, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                        return;
                    }
                    try {
                        CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                        BSGameSdkError error = new BSGameSdkError(Integer.valueOf(callBackBean.code).intValue(), TextUtils.isEmpty(callBackBean.msg) ? "支付失败" : callBackBean.msg);
                        listener.onFailed(game_oid, error);
                    } catch (Throwable th) {
                        BSGameSdkError error2 = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                        listener.onError(game_oid, error2);
                    }
                }
            });
            return;
        }
        listener.onError(game_oid, new BSGameSdkError(7201, "uid与SDK当前登录账号不匹配，请尝试重新登录"));
    }

    /**
     * A shorter order path keyed by product. The same uid check as pay applies, and the request
     * model carries only the uid, role and product id.
     */
    public void payV2(long originUid, String username, String role, String productDesc, final String product_id, final OrderCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{new Long(originUid), username, role, productDesc, product_id, listener}, this, changeQuickRedirect, false, 6693, new Class[]{Long.TYPE, String.class, String.class, String.class, String.class, OrderCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "payV2");
        UserInfoModel userInfoModel = SdkCore.getInstance().getLoginUser();
        if (userInfoModel == null || TextUtils.equals(userInfoModel.uid, String.valueOf(originUid))) {
            OrderReqModel mOrderReqModel = new OrderReqModel();
            mOrderReqModel.setOrigin_uid(String.valueOf(originUid));
            mOrderReqModel.setRole(role);
            mOrderReqModel.setProduct_id(product_id);
            SdkCore.getInstance().payV2(mOrderReqModel, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // Success reports the product id where pay reports the game's order number,
                // together with bs_trade_no.
                @Override
                public void onSuccess(String jsonString) {
                    if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6745, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                        return;
                    }
                    try {
                        CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                        listener.onSuccess(product_id, callBackBean.bs_trade_no);
                    } catch (Throwable th) {
                        BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                        listener.onError(product_id, error);
                    }
                }

                // Unlike pay, this path passes an empty server message on unchanged.
                @Override
                public void onFailed(String jsonString) {
                    if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6746, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                        return;
                    }
                    try {
                        CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                        BSGameSdkError error = new BSGameSdkError(Integer.valueOf(callBackBean.code).intValue(), callBackBean.msg);
                        listener.onFailed(product_id, error);
                    } catch (Throwable th) {
                        BSGameSdkError error2 = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                        listener.onError(product_id, error2);
                    }
                }
            });
            return;
        }
        listener.onError(product_id, new BSGameSdkError(7201, "uid与SDK当前登录账号不匹配，请尝试重新登录"));
    }

    /**
     * Each archive operation follows this shape. checkArchiveInit first confirms a signed-in,
     * non-guest user and registers ArchiveManager if needed; only its success starts the real
     * call, and its failures go straight to the game's listener.
     */
    public void deleteArchive(Activity context, final String archiveId, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, archiveId, listener}, this, changeQuickRedirect, false, 6700, new Class[]{Activity.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "delA");
        checkArchiveInit(context, new CallbackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6762, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCPubCommon.this.internalDeleteArchiveInfo(archiveId, listener);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6763, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onFailed(error);
            }

            @Override
            public void onError(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6764, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onError(error);
            }
        });
    }

    /**
     * Deletes an archive and forwards ArchiveManager's Bundle on success. A failure code that
     * parses as an int, such as "403", is used as is; anything else, such as "E1" or null, leaves
     * the default 2001.
     */
    public void internalDeleteArchiveInfo(String archiveId, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{archiveId, listener}, this, changeQuickRedirect, false, 6704, new Class[]{String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "iDelAI");
        ArchiveManager.getInstance().deleteArchive(archiveId, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
            }

            // The Bundle from ArchiveManager goes to the listener unchanged.
            public void handleSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6774, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onSuccess(data);
            }

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6776, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSuccess((Bundle) data);
            }

            @Override
            public void onFailed(String message, String code) {
                if (PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 6775, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                int errorCode = 2001;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (Exception e) {
                }
                listener.onFailed(new BSGameSdkError(errorCode, message));
            }
        });
    }

    /**
     * Opens an archive once checkArchiveInit succeeds. The listener's onSuccess receives
     * checkArchiveInit's empty Bundle and is called before openArchive starts, so success here
     * only means the check passed.
     */
    public void openArchiveManager(Activity context, final String archiveId, final String archiveKey, final long version, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, archiveId, archiveKey, new Long(version), listener}, this, changeQuickRedirect, false, 6697, new Class[]{Activity.class, String.class, String.class, Long.TYPE, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "oAM");
        checkArchiveInit(context, new CallbackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6753, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onSuccess(data);
                ArchiveManager.getInstance().openArchive(archiveId, archiveKey, version);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6754, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onFailed(error);
            }

            @Override
            public void onError(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6755, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onError(error);
            }
        });
    }

    public void downloadArchive(Activity context, final String archiveId, final String archiveKey, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, archiveId, archiveKey, listener}, this, changeQuickRedirect, false, 6699, new Class[]{Activity.class, String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "dA");
        checkArchiveInit(context, new CallbackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6759, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCPubCommon.this.internalDownloadArchive(archiveId, archiveKey, listener);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6760, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onFailed(error);
            }

            @Override
            public void onError(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6761, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onError(error);
            }
        });
    }

    /**
     * Follows the same pattern as internalDeleteArchiveInfo: the result Bundle is forwarded, and a
     * non-numeric failure code falls back to 2001.
     */
    public void internalDownloadArchive(String archiveId, String archiveKey, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{archiveId, archiveKey, listener}, this, changeQuickRedirect, false, 6703, new Class[]{String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "iDA");
        ArchiveManager.getInstance().downloadArchive(archiveId, archiveKey, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
            }

            public void handleSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6771, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onSuccess(data);
            }

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6773, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSuccess((Bundle) data);
            }

            @Override
            public void onFailed(String message, String code) {
                if (PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 6772, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                int errorCode = 2001;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (Exception e) {
                }
                listener.onFailed(new BSGameSdkError(errorCode, message));
            }
        });
    }

    /**
     * Upload goes through checkArchiveInit like the other archive calls, carrying the version
     * along.
     */
    public void uploadArchive(Activity context, final String archiveId, final String archiveKey, final long archiveVersion, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, archiveId, archiveKey, new Long(archiveVersion), listener}, this, changeQuickRedirect, false, 6698, new Class[]{Activity.class, String.class, String.class, Long.TYPE, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "uA");
        checkArchiveInit(context, new CallbackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6756, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCPubCommon.this.internalUploadArchive(archiveId, archiveKey, archiveVersion, listener);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6757, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onFailed(error);
            }

            @Override
            public void onError(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6758, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onError(error);
            }
        });
    }

    public void internalUploadArchive(String archiveId, String archiveKey, long archiveVersion, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{archiveId, archiveKey, new Long(archiveVersion), listener}, this, changeQuickRedirect, false, 6702, new Class[]{String.class, String.class, Long.TYPE, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "iUA");
        ArchiveManager.getInstance().uploadArchive(archiveId, archiveKey, archiveVersion, new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
            }

            public void handleSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6768, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onSuccess(data);
            }

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6770, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSuccess((Bundle) data);
            }

            @Override
            public void onFailed(String message, String code) {
                if (PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 6769, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When the code cannot be parsed, upload failures default to -11001 instead of
                // 2001.
                int errorCode = Integer.parseInt("-11001");
                try {
                    errorCode = Integer.parseInt(code);
                } catch (Exception e) {
                }
                listener.onFailed(new BSGameSdkError(errorCode, message));
            }
        });
    }

    /**
     * Fetches cloud archive info after checkArchiveInit succeeds.
     */
    public void fetchArchiveInfo(Activity context, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 6701, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "fAI");
        checkArchiveInit(context, new CallbackListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6765, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                GSCPubCommon.this.internalFetchArchiveInfo(listener);
            }

            @Override
            public void onFailed(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6766, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onFailed(error);
            }

            @Override
            public void onError(BSGameSdkError error) {
                if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 6767, new Class[]{BSGameSdkError.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onError(error);
            }
        });
    }

    /**
     * Failure handling matches the delete and download paths, defaulting to 2001.
     */
    public void internalFetchArchiveInfo(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6705, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "iFAI");
        ArchiveManager.getInstance().fetchCloudInfo(new ResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete() {
            }

            public void handleSuccess(Bundle data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6777, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                listener.onSuccess(data);
            }

            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6779, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSuccess((Bundle) data);
            }

            @Override
            public void onFailed(String message, String code) {
                if (PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 6778, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                int errorCode = 2001;
                try {
                    errorCode = Integer.parseInt(code);
                } catch (Exception e) {
                }
                listener.onFailed(new BSGameSdkError(errorCode, message));
            }
        });
    }

    /**
     * Resumes an order lookup with the game's params and signature. Success returns SdkCore's raw
     * JSON string under result without parsing it.
     */
    public void getOrderResume(String orderParams, String signature, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{orderParams, signature, listener}, this, changeQuickRedirect, false, 6694, new Class[]{String.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "gOR");
        SdkCore.getInstance().getOrderResume(orderParams, signature, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6747, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", jsonString);
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            // The failure JSON is parsed for code and message, falling back to 2001 when that is
            // not possible.
            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6748, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf(callBackBean.code).intValue(), callBackBean.msg);
                    listener.onFailed(error);
                } catch (Throwable th) {
                    BSGameSdkError error2 = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error2);
                }
            }
        });
    }

    /**
     * Decides whether archive calls may proceed. A signed-in guest fails with -11001 and a guest
     * message. No user, or an empty uid or token, fails with -11001 and a network-or-relogin
     * message. Otherwise ArchiveManager is registered with the uid and token if not yet
     * configured, and success is reported with an empty Bundle, either after registration or at
     * once.
     */
    public void checkArchiveInit(Activity context, final CallbackListener listener) {
        String uid;
        String token;
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 6696, new Class[]{Activity.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "cAI");
        UserInfoModel login = UserInfoUtils.isLogin();
        if (login != null) {
            // isNoTourist is checked on the login type before uid and token are read, so a guest
            // never reaches registration.
            if (!UserInfoUtils.isNoTourist(login.login_type)) {
                listener.onFailed(new BSGameSdkError(Integer.parseInt("-11001"), "游客状态暂时无法使用此服务，请升级为正式账号"));
                return;
            } else {
                uid = login.uid;
                token = login.access_key;
            }
        } else {
            uid = null;
            token = null;
        }
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            listener.onFailed(new BSGameSdkError(Integer.parseInt("-11001"), "操作失败，请检查网络或尝试重新登录"));
        } else if (!ArchiveManager.getInstance().isConfigured()) {
            ArchiveManager.getInstance().register(uid, token, null, new ResultCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete() {
                }

                // Registration's own result Bundle is discarded; on this path callers always
                // receive an empty one.
                public void handleSuccess(Bundle data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6749, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Bundle resultBundle = new Bundle();
                    listener.onSuccess(resultBundle);
                }

                @Override
                public void onSuccess(Object data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 6751, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleSuccess((Bundle) data);
                }

                // Registration failures use the server code when it parses as an int, and -11001
                // otherwise.
                @Override
                public void onFailed(String message, String code) {
                    if (PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 6750, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    int errorCode = Integer.parseInt("-11001");
                    try {
                        errorCode = Integer.parseInt(code);
                    } catch (Exception e) {
                    }
                    listener.onFailed(new BSGameSdkError(errorCode, message));
                }
            });
        } else {
            Bundle resultBundle = new Bundle();
            listener.onSuccess(resultBundle);
        }
    }

    /**
     * Returns SdkCore's device id for the activity, or an empty string when obtaining it throws
     * any Throwable.
     */
    public String getSdkDeviceId(Activity activity) {
        String sdkDeviceId;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6709, new Class[]{Activity.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Log.i("GSCPubCommon", "gSDI");
        try {
            sdkDeviceId = SdkCore.getInstance().getSdkDeviceId(activity);
        } catch (Throwable th) {
            sdkDeviceId = "";
        }
        return sdkDeviceId;
    }

    /**
     * Delegates to SdkCore without logging.
     */
    public String getFingerprint() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6688, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return SdkCore.getInstance().getFingerprint();
    }

    /**
     * Without a platform the share goes to SdkCore.share. The overload below, which takes a
     * platform, goes to shareToPlatform.
     */
    public void share(Activity context, BaseShareParam shareParams, ShareLisener listener) {
        if (PatchProxy.proxy(new Object[]{context, shareParams, listener}, this, changeQuickRedirect, false, 6711, new Class[]{Activity.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "share");
        SdkCore.getInstance().share(context, shareParams, listener);
    }

    public void share(Activity context, SharePlatform platform, BaseShareParam shareParams, ShareLisener listener) {
        if (PatchProxy.proxy(new Object[]{context, platform, shareParams, listener}, this, changeQuickRedirect, false, 6712, new Class[]{Activity.class, SharePlatform.class, BaseShareParam.class, ShareLisener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "share1");
        SdkCore.getInstance().shareToPlatform(context, platform, shareParams, listener);
    }

    /**
     * Passes the paths and callback straight to SdkCore without logging.
     */
    public void shareVideo(String videoPath, String coverPath, Callback callback) {
        if (PatchProxy.proxy(new Object[]{videoPath, coverPath, callback}, this, changeQuickRedirect, false, 6723, new Class[]{String.class, String.class, Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        SdkCore.getInstance().shareVideo(videoPath, coverPath, callback);
    }

    /**
     * Reads a feature flag by key, passing defaultVal to FeatureFlagsAPI as the fallback.
     */
    public String getConfigSwitch(String serviceKey, String defaultVal) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serviceKey, defaultVal}, this, changeQuickRedirect, false, 6725, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return FeatureFlagsAPI.getInstance().getFeatureFlagByKey(serviceKey, defaultVal);
    }

    /**
     * The ad channel, SDK type and channel id are read from SdkCore on each call. getChannelId is
     * also what init passes to ArchiveManager and what the RN update check sends.
     */
    public String getAdChannel(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6716, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Log.i("GSCPubCommon", "gADC");
        return SdkCore.getInstance().getAdChannel(context);
    }

    public String getSdkType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6686, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Log.i("GSCPubCommon", "gSType");
        return SdkCore.getInstance().getSdkType();
    }

    public String getChannelId(Activity activity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 6687, new Class[]{Activity.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        Log.i("GSCPubCommon", "gCID");
        return SdkCore.getInstance().getChannelId(activity);
    }

    /**
     * Maps the user info JSON onto the game's Bundle keys. Unlike login, it adds the last login
     * time and both avatars and has no nickname; it also fills refresh_token from access_key.
     */
    public void getUserInfo(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6683, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "gUI");
        SdkCore.getInstance().getUserInfo(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6731, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    UserInfoModel userInfoBean = new Gson().fromJson(jsonString, UserInfoModel.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 1);
                    bundle.putString("uid", userInfoBean.uid);
                    bundle.putString("username", userInfoBean.uname);
                    bundle.putString("access_token", userInfoBean.access_key);
                    bundle.putString("expire_times", userInfoBean.expires);
                    bundle.putString("refresh_token", userInfoBean.access_key);
                    bundle.putString("last_login_time", userInfoBean.login_time);
                    bundle.putString("s_avatar", userInfoBean.s_face);
                    bundle.putString("avatar", userInfoBean.face);
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            // The failure JSON gives the error code and message. A non-numeric code or malformed
            // JSON ends in onError with 2001.
            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6732, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf(callBackBean.code).intValue(), callBackBean.msg);
                    listener.onFailed(error);
                } catch (Throwable th) {
                    BSGameSdkError error2 = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error2);
                }
            }
        });
    }

    /**
     * Routes only URIs that start with the portal scheme prefix. A null, empty or other string
     * throws IllegalArgumentException, which the catch turns into the same 2001 failure as a
     * broken route.
     */
    public void openUri(String uriStr, final CallbackListener listener) {
        boolean refUri;
        if (PatchProxy.proxy(new Object[]{uriStr, listener}, this, changeQuickRedirect, false, 6714, new Class[]{String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "openUri");
        try {
            if (TextUtils.isEmpty(uriStr)) {
                refUri = false;
            } else {
                refUri = uriStr.startsWith("biligame://portal");
            }
            if (refUri) {
                // Each query parameter is copied into the Bundle as a string; a URI ending in
                // ?a=1&b=2 yields keys a and b with values 1 and 2.
                Uri uri = Uri.parse(uriStr);
                Bundle bundle = new Bundle();
                Map<String, String> queryMap = com.base.router.utils.TextUtils.splitQueryParameters(uri);
                for (String s : queryMap.keySet()) {
                    bundle.putString(s, queryMap.get(s));
                }
                ((BaseRouteProcessService) Router.getInstance().build(uri).navigation()).withParams(bundle).subscribe(new RouteCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The route's result Bundle goes to the listener; without a listener it is
                    // dropped.
                    @Override
                    public void onResult(Bundle bundle1) {
                        if (PatchProxy.proxy(new Object[]{bundle1}, this, changeQuickRedirect, false, 6788, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CallbackListener callbackListener = listener;
                        if (callbackListener != null) {
                            callbackListener.onSuccess(bundle1);
                        }
                    }

                    // A route that reports failure gives the same 2001 message as an invalid URI.
                    @Override
                    public void onFailed() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6787, new Class[0], Void.TYPE).isSupported || listener == null) {
                            return;
                        }
                        listener.onFailed(new BSGameSdkError(2001, "跳转失败，uri无效"));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
                return;
            }
            // Reached only for URIs without the prefix. Throwing here sends them to the shared
            // catch below.
            throw new IllegalArgumentException("invalid uri");
        } catch (Exception e) {
            // Any exception ends here, including a failed cast when the route does not return a
            // BaseRouteProcessService.
            if (listener != null) {
                listener.onFailed(new BSGameSdkError(2001, "跳转失败，uri无效"));
            }
        }
    }

    /**
     * Registers a close callback that passes the closing Bundle to the listener, then opens the
     * web container on a URL tagged with biz_type and biz_name.
     */
    public void openWebContainer(final Context context, String url, final boolean compactSize, final Map<String, String> params, final boolean showToolbar, final CallbackListener listener) {
        String assembledUrl;
        // The two booleans travel to PatchProxy as Byte 1 or 0, while the type array names them
        // boolean.
        Object[] objArr = {context, url, new Byte(compactSize ? (byte) 1 : (byte) 0), params, new Byte(showToolbar ? (byte) 1 : (byte) 0), listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[6];
        clsArr[0] = Context.class;
        clsArr[1] = String.class;
        clsArr[2] = Boolean.TYPE;
        clsArr[3] = Map.class;
        clsArr[4] = Boolean.TYPE;
        clsArr[5] = CallbackListener.class;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 6715, clsArr, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "openWC");
        // The close callback is registered before open is called, so the container can reach it
        // from its first moment.
        CallbackManager.getInstance().registerCallback("callback_web_container_close", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6789, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                CallbackListener callbackListener = listener;
                if (callbackListener != null) {
                    callbackListener.onSuccess(bundle);
                }
            }
        });
        String finalUrl = url;
        try {
            Uri uri = Uri.parse(url);
            // When the URL already has a non-empty biz_name, the existing biz_type and biz_name
            // values are rewritten in place with regular expressions; otherwise both are appended.
            // For example, ?biz_name=x&biz_type=y becomes biz_type=game and biz_name set to the
            // app label, while a URL with biz_name but no biz_type gains no biz_type.
            if (!TextUtils.isEmpty(uri.getQueryParameter("biz_name"))) {
                String replacedUrl = url.replaceAll("(biz_type=[^&]*)", "biz_type=game");
                assembledUrl = replacedUrl.replaceAll("(biz_name=[^&]*)", "biz_name=" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
            } else {
                Uri.Builder builder = uri.buildUpon();
                builder.appendQueryParameter("biz_type", "game");
                builder.appendQueryParameter("biz_name", context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString());
                assembledUrl = builder.build().toString();
            }
            finalUrl = assembledUrl;
        } catch (Exception e) {
            // If parsing or rewriting throws, the exception is logged and finalUrl stays the
            // unmodified url.
            e.printStackTrace();
            Log.e("GSCPubCommon", "oWC assembleUrl exception : " + e.getMessage());
        }
        // The config returns fixed answers: closing is allowed, the caller's params are the extra
        // params and are carried automatically, and the toolbar follows showToolbar.
        WebContainerEntrance.open(finalUrl, new WebContainerConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean enableClose() {
                return true;
            }

            @Override
            public Map<String, String> extraParams() {
                return params;
            }

            @Override
            public boolean autoCarryExtraParams() {
                return true;
            }

            // Compact size maps to model 1 and full size to model 5.
            @Override
            public int sizeModel() {
                return compactSize ? 1 : 5;
            }

            // The only method in this config with a PatchProxy guard; otherwise the superclass's
            // value is used.
            @Override
            public Object urlExtraParamsObject() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6790, new Class[0], Object.class);
                return proxy.isSupported ? proxy.result : super.urlExtraParamsObject();
            }

            @Override
            public boolean showToolbar() {
                return showToolbar;
            }
        });
    }

    /**
     * Live state and live start are plain SdkCore delegations.
     */
    public boolean liveState() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6721, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return SdkCore.getInstance().liveState();
    }

    public void startLiveWithFailure(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6722, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        SdkCore.getInstance().startLiveWithFailure(callback);
    }

    /**
     * Wraps the game's exit listener in SdkCore's ExitListener. A null listener is allowed, and
     * the exit then goes unreported.
     */
    public void exit(final ExitCallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6708, new Class[]{ExitCallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "exit");
        SdkCore.getInstance().exit(new ExitListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExit() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6780, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ExitCallbackListener exitCallbackListener = listener;
                if (exitCallbackListener != null) {
                    exitCallbackListener.onExit();
                }
            }
        });
    }

    /**
     * Registers the unregister callback, then builds the description fragment with game_role and
     * shows it on the current activity's fragment manager. With no current activity, for instance
     * between a pause and the next resume, the fragment is not shown.
     */
    public void closeAccountWithUserInfo(String gameRole, final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{gameRole, listener}, this, changeQuickRedirect, false, 6724, new Class[]{String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        CallbackManager.getInstance().registerCallback("key_account_unregister", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6792, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                CallbackListener callbackListener = listener;
                // A null Bundle is not passed on, so the listener only hears about a result that
                // carries data.
                if (callbackListener != null && bundle != null) {
                    callbackListener.onSuccess(bundle);
                }
            }
        });
        DialogFragment unregisterDialogFragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterDescFragment").withString("game_role", gameRole).navigation();
        if (CommonUtils.getCurrentActivity() != null) {
            unregisterDialogFragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterDescFragment");
        }
    }

    /**
     * Registers the friends-auth callback, logs a friends_relationship_auth event with position,
     * result and message, then opens the authorization activity by route.
     */
    public void biliAppFriendsAuth(final Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6718, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "biliAppFriendsAuth");
        CallbackManager.getInstance().registerCallback("key_friends_auth", new CallbackManager.DataCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Bundle bundle) {
                if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 6791, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
                    return;
                }
                Callback callback2 = callback;
                if (callback2 != null) {
                    // A null Bundle fails with a fixed internal-error text. Otherwise the auth
                    // flag decides between onSuccess and onFailed, each given the Bundle's msg.
                    if (bundle == null) {
                        callback2.onFailed("sdk internal error");
                    } else if (bundle.getBoolean("auth")) {
                        callback.onSuccess(bundle.getString("msg"));
                    } else {
                        callback.onFailed(bundle.getString("msg"));
                    }
                }
            }
        });
        ILogService service = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
        Map<String, String> args = new HashMap<>();
        args.put("position", "auth_grant");
        args.put("result", "1");
        args.put("message", "auth_grant");
        service.logData("friends_relationship_auth", "3", args);
        Router.getInstance().build("/gsc_float_ball_library/FriendsAuthorizationActivity").navigation();
    }

    /**
     * Query and cancel go directly to SdkCore with the game's callback.
     */
    public void biliAppFriendsAuthQuery(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6717, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "biliAppFriendsAuthQuery");
        SdkCore.getInstance().friendsAuthQuery(callback);
    }

    public void biliAppFriendsAuthCancel(Callback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6719, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "biliAppFriendsAuthCancel");
        SdkCore.getInstance().friendsAuthCancel(callback);
    }

    /**
     * Signs out: the initial agreement tag is removed, SdkCore logs out, and the archive config is
     * reset with nulls even when listener is null. trackLogin("0") runs only when a listener is
     * present, because it sits inside that check.
     */
    public void logout(CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6695, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "logout");
        TagUtils.removeInitialAgreementTag();
        SdkCore.getInstance().logout();
        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("result", 1);
            bundle.putString("tips", "注销成功");
            listener.onSuccess(bundle);
            BaseSDKConnectManager.getInstance().trackLogin("0");
        }
        ArchiveManager.getInstance().setConfig((String) null, (String) null, (Map) null);
    }

    /**
     * On success, reports the server code string under result. Failure parsing mirrors the other
     * methods, falling back to 2001.
     */
    public void accountProtect(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6710, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "accP");
        SdkCore.getInstance().accountProtect(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6782, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("result", callBackBean.code);
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6783, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    CallBackModel callBackBean = new Gson().fromJson(jsonString, CallBackModel.class);
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf(callBackBean.code).intValue(), callBackBean.msg);
                    listener.onFailed(error);
                } catch (Throwable th) {
                    BSGameSdkError error2 = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error2);
                }
            }
        });
    }

    /**
     * Shows the privacy agreement. Success returns result 1 and ignores the JSON, and any failure
     * becomes error 2001.
     */
    public void showAgreementWithPrivacy(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6689, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "sAWP");
        SdkCore.getInstance().showAgreementWithPrivacy(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6737, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("result", 1);
                listener.onSuccess(bundle);
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6738, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                listener.onError(error);
            }
        });
    }

    /**
     * Works the same way as the privacy path, for the licence agreement.
     */
    public void showAgreementWithLicence(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6690, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "sAWL");
        SdkCore.getInstance().showAgreementWithLicence(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6739, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("result", 1);
                listener.onSuccess(bundle);
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6740, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                listener.onError(error);
            }
        });
    }

    /**
     * Shows the captcha view and maps its JSON onto captcha fields. Each field passes through
     * CommonTools.params2Str, and the whole JSON is kept under captcha_json.
     */
    public void showGeetestView(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6691, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "sGV");
        SdkCore.getInstance().showGeetestView(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6741, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    CaptchaH5Model captchaH5Bean = new Gson().fromJson(jsonString, CaptchaH5Model.class);
                    bundle.putInt("result", 1);
                    bundle.putString("captcha_type", CommonTools.params2Str(captchaH5Bean.captcha_type));
                    bundle.putString("image_token", CommonTools.params2Str(captchaH5Bean.token));
                    bundle.putString("captcha_code", CommonTools.params2Str(captchaH5Bean.captcha));
                    bundle.putString("challenge", CommonTools.params2Str(captchaH5Bean.challenge));
                    bundle.putString("validate", CommonTools.params2Str(captchaH5Bean.validate));
                    bundle.putString("seccode", CommonTools.params2Str(captchaH5Bean.seccode));
                    bundle.putString("gt_user_id", CommonTools.params2Str(captchaH5Bean.userid));
                    bundle.putString("captcha_json", jsonString);
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6742, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                listener.onError(error);
            }
        });
    }

    /**
     * Reports isRealNameAuth as true only for the exact string "1". Failures always become 2001.
     */
    public void isRealNameAuth(final CallbackListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 6685, new Class[]{CallbackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.i("GSCPubCommon", "iRNA");
        SdkCore.getInstance().isRealNameAuth(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6735, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", 1);
                    bundle.putBoolean("isRealNameAuth", TextUtils.equals("1", jsonString));
                    listener.onSuccess(bundle);
                } catch (Throwable th) {
                    BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                    listener.onError(error);
                }
            }

            @Override
            public void onFailed(String jsonString) {
                if (PatchProxy.proxy(new Object[]{jsonString}, this, changeQuickRedirect, false, 6736, new Class[]{String.class}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                BSGameSdkError error = new BSGameSdkError(Integer.valueOf("2001").intValue(), "服务器返回数据异常");
                listener.onError(error);
            }
        });
    }

    /**
     * Static helper that lets the anonymous agreement callback in init log on a given instance; it
     * only forwards to logDurationEvent.
     */
    public static void logEventOn(GSCPubCommon target, String event, String type) {
        if (PatchProxy.proxy(new Object[]{target, event, type}, null, changeQuickRedirect, true, 6727, new Class[]{GSCPubCommon.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        target.logDurationEvent(event, type);
    }

    // Logs an event with the time elapsed since init started.
    public final void logDurationEvent(String event, String type) {
        if (PatchProxy.proxy(new Object[]{event, type}, this, changeQuickRedirect, false, 6707, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The service lookup and the logging sit in one try, so a null service or a logging error
        // is swallowed.
        try {
            ILogService pubLogService = (ILogService) Router.getInstance().build("/gsc_log_interface_library/LogInterface").navigation();
            HashMap<String, String> map = new HashMap<>();
            // The duration is now minus startTimeMillis; an init at 1000 ms and an event at 3500
            // ms log "2500".
            map.put("duration", String.valueOf(System.currentTimeMillis() - this.startTimeMillis));
            pubLogService.logData(event, type, map);
        } catch (Throwable th) {
        }
    }
}
