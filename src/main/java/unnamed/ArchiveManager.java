/*
 * Wraps a cloud save-archive service behind one shared instance. init copies the game id, version
 * and channel into static ApiConstants fields, keeps the Activity as context and starts
 * AppContext, Router and ArchiveApi. register or setConfig store the registration id, version and
 * parameters that isConfigured checks. The upload, download, delete and fetchCloudInfo methods
 * pass their arguments to ArchiveApi with an anonymous ApiCallback that turns its results into
 * ResultCallback<Bundle> calls. init, register, openArchive and those four calls each then report
 * a custom event through BaseSDKConnectManager, and every method that begins with PatchProxy.proxy
 * skips its own body when that call reports isSupported.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.commonlib.logger.Logger;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.bilibili.game.sdk.gscloudstorage.model.ArchiveInfo;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The instance holds only the context; every request setting lives in static ApiConstants fields,
 * so all callers share those values whichever instance they use.
 */
public class ArchiveManager {

    /**
     * Created lazily by getInstance; volatile, so a write made on one thread is visible to readers
     * on other threads.
     */
    public static volatile ArchiveManager instance;
    /**
     * Passed to each PatchProxy.proxy call in the outer class; each anonymous callback declares
     * and passes its own static field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by init, to the Activity it receives, and null until then; the register callback
     * reads it through getContext for its toasts.
     */
    public Context context;

    /**
     * Static accessor that the anonymous register callback uses to reach the outer instance's
     * context.
     */
    public static Context getContext(ArchiveManager manager) {
        return manager.context;
    }

    public static ArchiveManager getInstance() {
        // Each guarded method in this class passes a different number to PatchProxy; when the
        // proxied result is supported, its value is returned in place of the singleton lookup
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3582, new Class[0], ArchiveManager.class);
        if (result.isSupported) {
            return (ArchiveManager) result.result;
        }
        // Creates the instance on the first call and returns that same object on later calls.
        if (instance == null) {
            synchronized (ArchiveManager.class) {
                instance = new ArchiveManager();
            }
        }
        return instance;
    }

    /**
     * Call this before the other methods, since they read ApiConstants or the context; the game
     * id, version and channel are static, so a second init overwrites them for every user of
     * ApiConstants.
     */
    public void init(Activity context, String appId, String appVersion, String channelId) {
        if (PatchProxy.proxy(new Object[]{context, appId, appVersion, channelId}, this, changeQuickRedirect, false, 3583, new Class[]{Activity.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiConstants.gameId = appId;
        ApiConstants.gameVersion = appVersion;
        ApiConstants.channelId = channelId;
        this.context = context;
        // AppContext receives the Activity itself, while Router below receives the Activity's
        // Application.
        AppContext.getInstance().init(context);

        Router.init(context.getApplication());

        // ArchiveApi is initialised with a null argument, after the constants above are already in
        // place.
        ArchiveApi.getInstance().init(null);
        // The init event carries the three identifiers as parameters; a null argument is stored as
        // a null map value, which HashMap accepts.
        Map<String, String> params = new HashMap<>();
        params.put("gameId", appId);
        params.put("gameVersion", appVersion);
        params.put("channelId", channelId);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "init", "GSCloudStorage", "1", params);
    }

    /**
     * Stores the registration id, version and parameters, the same fields setConfig writes and
     * isConfigured checks, then asks ArchiveApi to register; the outcome reaches the caller only
     * through callback.
     */
    public void register(String gameId, String appVersion, Map<String, String> sdkParams, ResultCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{gameId, appVersion, sdkParams, callback}, this, changeQuickRedirect, false, 3584, new Class[]{String.class, String.class, Map.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ApiConstants.registerId = gameId;
        ApiConstants.registerVersion = appVersion;
        ApiConstants.registerParams = sdkParams;

        // Adapts ApiCallback to ResultCallback: success becomes an empty Bundle, failure and error
        // become onFailure with a toast, finish becomes onComplete, and onStart does nothing.
        ArchiveApi.getInstance().register(new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Registration returns no data, so the caller always receives a new, empty Bundle.
            public void onSuccessVoid(Void data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3591, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onSuccess(new Bundle());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3592, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The toast shows the code followed directly by msg when msg is non-empty, so code
                // 500 with msg busy gives 500busy; an empty or null msg shows the code alone. The
                // context comes from init.
                ToastUtils.showToast(ArchiveManager.getContext(ArchiveManager.this), code + (TextUtils.isEmpty(msg) ? "" : "" + msg));
                callback.onFailure(code, msg);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3593, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The Throwable is dropped: the toast text is empty and the caller receives empty
                // code and message strings.
                ToastUtils.showToast(ArchiveManager.getContext(ArchiveManager.this), "");
                callback.onFailure("", "");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3594, new Class[0], Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onComplete();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3595, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // Void has no instances, so this cast succeeds only when ArchiveApi delivers
                    // null.
                    onSuccessVoid((Void) obj);
                }
            }
        });
        // Reported as soon as the ArchiveApi call returns, whatever the callback later reports,
        // and with no parameters.
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "register", "GSCloudStorage", "1", null);
    }

    /**
     * Writes the same registration fields as register, but does not contact ArchiveApi, report an
     * event or go through PatchProxy; isConfigured sees these values at once.
     */
    public void setConfig(String gameId, String appVersion, Map<String, String> sdkParams) {
        ApiConstants.registerId = gameId;
        ApiConstants.registerVersion = appVersion;
        ApiConstants.registerParams = sdkParams;
    }

    /*
     * Opens the archive manager screen for the given local archive.
     */
    public void openArchive(String localFilePath, String localArchiveDesc, long localArchiveTime) {
        if (PatchProxy.proxy(new Object[]{localFilePath, localArchiveDesc, new Long(localArchiveTime)}, this, changeQuickRedirect, false, 3586, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Opens the route with the three local values as extras; the time goes as a long extra
        // here, but as its decimal string in the event parameters below.
        Router.getInstance()
                .build("/gs_cloud_storage/ArchiveManagerActivity")
                .withString("localFilePath", localFilePath)
                .withString("localArchiveDesc", localArchiveDesc)
                .withLong("localArchiveTime", localArchiveTime)
                .navigation();
        Map<String, String> params = new HashMap<>();
        params.put("localFilePath", localFilePath);
        params.put("localArchiveDesc", localArchiveDesc);
        params.put("localArchiveTime", String.valueOf(localArchiveTime));
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "open", "GSCloudStorage", "1", params);
    }

    /**
     * Passes the local file path, description and time to ArchiveApi.upload; onStart and onFinish
     * only log, except that onFinish also completes the caller's callback.
     */
    public void uploadArchive(String localFilePath, String localArchiveDesc, long localArchiveTime, ResultCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{localFilePath, localArchiveDesc, new Long(localArchiveTime), callback}, this, changeQuickRedirect, false, 3587, new Class[]{String.class, String.class, Long.TYPE, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ArchiveApi.getInstance().upload(localFilePath, localArchiveDesc, localArchiveTime, new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3596, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager upload onStart");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3600, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager upload onFinish");
                // onComplete is sent from onFinish, separately from the success or failure call.
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3599, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // An error reaches the caller as a failure with empty code and message and,
                    // unlike register, shows no toast.
                    callback.onFailure("", "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3598, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onFailure(code, msg);
                }
            }

            public void onSuccessVoid(Void data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3597, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // Upload success returns no data, so the caller receives an empty Bundle.
                    callback.onSuccess(new Bundle());
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3601, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // The cast to Void accepts only null as the success value.
                    onSuccessVoid((Void) obj);
                }
            }
        });
        // The upload event uses the keys archiveDesc and archiveTime, whereas openArchive uses
        // localArchiveDesc and localArchiveTime.
        Map<String, String> params = new HashMap<>();
        params.put("localFilePath", localFilePath);
        params.put("archiveDesc", localArchiveDesc);
        params.put("archiveTime", String.valueOf(localArchiveTime));
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "upload", "GSCloudStorage", "1", params);
    }

    /**
     * Downloads the archive with the given id to localFilePath through ArchiveApi; callbacks map
     * as in uploadArchive, with an empty Bundle on success.
     */
    public void downloadArchive(String archiveId, String localFilePath, ResultCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{archiveId, localFilePath, callback}, this, changeQuickRedirect, false, 3588, new Class[]{String.class, String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ArchiveApi.getInstance().download(archiveId, localFilePath, new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3602, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager download onStart");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3606, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager download onFinish");
                callback.onComplete();
            }

            public void onSuccessVoid(Void data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3603, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onSuccess(new Bundle());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3605, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // The Throwable is dropped, and the caller receives empty code and message
                    // strings.
                    callback.onFailure("", "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3604, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3607, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    onSuccessVoid((Void) obj);
                }
            }
        });
        // Reported as soon as the download call returns, with the archive id and target path as
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("archiveId", archiveId);
        params.put("localFilePath", localFilePath);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "download", "GSCloudStorage", "1", params);

    }

    /**
     * Deletes the archive with the given id through ArchiveApi; callbacks map as in uploadArchive,
     * and success carries an empty Bundle.
     */
    public void deleteArchive(String archiveId, ResultCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{archiveId, callback}, this, changeQuickRedirect, false, 3589, new Class[]{String.class, ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ArchiveApi.getInstance().delete(archiveId, new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3608, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager delete onStart");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3612, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager delete onFinish");
                callback.onComplete();
            }

            public void onSuccessVoid(Void data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 3609, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onSuccess(new Bundle());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3611, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // Errors lose their Throwable and reach the caller as empty code and message.
                    callback.onFailure("", "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3610, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3613, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    onSuccessVoid((Void) obj);
                }
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("archiveId", archiveId);
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "delete", "GSCloudStorage", "1", params);
    }

    /**
     * Asks ArchiveApi for the cloud archive info and turns the ArchiveInfo result into a Bundle;
     * this is the only callback here whose success carries data.
     */
    public void fetchCloudInfo(ResultCallback<Bundle> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 3590, new Class[]{ResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ArchiveApi.getInstance().fetchCloudInfo(new ApiCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager fetchCloudInfo onStart");
            }

            @Override
            public void onFinish() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3618, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Logger.d("ArchiveManager fetchCloudInfo onFinish");
                callback.onComplete();
            }

            public void onSuccessInfo(ArchiveInfo archiveInfo) {
                if (PatchProxy.proxy(new Object[]{archiveInfo}, this, changeQuickRedirect, false, 3615, new Class[]{ArchiveInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null ArchiveInfo reaches the caller as a null Bundle rather than an empty one,
                // so callers must check for null before reading keys.
                if (null == archiveInfo) {
                    callback.onSuccess(null);
                } else {
                    // Id and description are stored as strings under archiveId and archiveDesc;
                    // time and size are stored as longs under archiveTime and archiveSize.
                    Bundle bundle = new Bundle();
                    bundle.putString("archiveId", archiveInfo.getId());
                    bundle.putString("archiveDesc", archiveInfo.getArchiveDesc());
                    bundle.putLong("archiveTime", archiveInfo.getArchiveTime());
                    bundle.putLong("archiveSize", archiveInfo.getArchiveSize());
                    callback.onSuccess(bundle);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3617, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onFailure("", "");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 3616, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    callback.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 3619, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                } else {
                    // The cast needs the success value to be an ArchiveInfo or null.
                    onSuccessInfo((ArchiveInfo) obj);
                }
            }
        });
        // The fetchCloudInfo event has no parameters and is reported whatever the callback
        // outcome.
        BaseSDKConnectManager.getInstance().reportCustomEvent(true, "gs-cloud-storage", "fetchCloudInfo", "GSCloudStorage", "1", null);
    }

    /**
     * True only when registerId and registerVersion are both non-null and non-empty;
     * registerParams is not checked, so register("g1", "", params, cb) leaves this false.
     */
    public boolean isConfigured() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3585, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            // When PatchProxy supports the call, its boxed Boolean is unboxed and returned in
            // place of the checks below.
            return ((Boolean) result.result).booleanValue();
        }
        if (ApiConstants.registerId == null || ApiConstants.registerId.isEmpty()) {
            return false;
        }
        if (ApiConstants.registerVersion == null || ApiConstants.registerVersion.isEmpty()) {
            return false;
        }
        return true;
    }
}
