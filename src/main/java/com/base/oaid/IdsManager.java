/*
 * Fetches the device OAID through MdidSdkHelper on Android P and newer, caches it in shared
 * preferences and reports it to callers through OaidCallback. init loads the cached value once.
 * getIds answers at once when a value is known; otherwise it queues the callback, and only the
 * first waiting caller starts InitSdk, with this object as the IIdentifierListener. Results come
 * either from InitSdk's return code or later through OnSupport, and both paths end in doCallbacks,
 * which drains the queue and releases oaidFlag so a new request can start. The callback list and
 * the flag are shared state guarded by this object's monitor.
 */
package com.base.oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Package: com.base.oaid
 * @ClassName: IdsManager
 */
public class IdsManager implements IIdentifierListener {

    private static final String INIT_ERROR_RESULT_DELAY = "init_error_result_delay";
    private static final String MSG_CODE_EXCEPTION = "code_exception";
    private static final String MSG_SUCCESS = "success";
    private static final int CODE_FAILED = -1;
    private static final int CODE_SUCCESS = 0;
    private static final String PF_KEY = "oaid";
    private static final String MSG_SUPPLIER_IS_NULL = "supplier_is_null";
    private static final String MSG_OAID_IS_NULL = "oaid_is_null";
    private static final String MSG_INIT_ERROR_DEVICE_NOSUPPORT = "init_error_device_nosupport";
    private static final String MSG_INIT_ERROR_MANUFACTURER_NOSUPPORT = "init_error_manufacturer_nosupport";
    private static final String MSG_INIT_ERROR_LOAD_CONFIGFILE = "init_error_load_configfile";
    private static final String MSG_INIT_HELPER_CALL_ERROR = "init_helper_call_error";
    private static final String MSG_INIT_ERROR_BEGIN = "init_error_begin";
    private static final String MSG_ERROR_UNKNOWN = "unknown_error";

    /**
     * Process-wide instance, created lazily by getInstance.
     */
    private static IdsManager manager;
    private long startTime;
    /**
     * Empty until init reads the cached value or OnSupport stores a new one. init sets it to null
     * on failure, which TextUtils.isEmpty treats like empty, so getIds still queries the SDK.
     */
    private String oaid = "";
    /**
     * Callbacks waiting for the request in flight; doCallbacks empties it, so each one receives
     * exactly one result.
     */
    private List<OaidCallback> callbackList = new ArrayList<>(3);

    private SharedPreferencesProvider preferencesProvider;

    /**
     * True while an InitSdk request is in flight; set by the compareAndSet in getIds and cleared
     * at the end of doCallbacks.
     */
    private AtomicBoolean oaidFlag = new AtomicBoolean(false);

    /**
     * Held softly, so context.get() can return null once the context has been reclaimed.
     */
    private SoftReference<Context> context;

    private IdsManager(Context applicationContext) {
        context = new SoftReference<>(applicationContext);
    }



    /**
     * 获取单例
     */
    public static IdsManager getInstance(Context applicationContext) {
        if (null == manager) {
            synchronized (IdsManager.class) {
                if (null == manager) {
                    // Only the application context of the first call is stored; the argument of
                    // any later call is ignored.
                    manager = new IdsManager(applicationContext.getApplicationContext());
                }
            }
        }
        return manager;
    }

    public void init() {
        try {
            // The cache is read only when no provider exists yet; a failure resets both fields, so
            // a later init tries again.
            if (null == preferencesProvider) {
                preferencesProvider = new SharedPreferencesProvider(context.get());
                 oaid = preferencesProvider.getString(PF_KEY,"");
            }
        } catch (Throwable e) {
            preferencesProvider = null;
            oaid = null;
        }
    }


    public String getOAID() {
        return oaid;
    }


    public void getIds(Context context, OaidCallback callback_unionid) {
        // startTime is overwritten on every call, so the nanosecond durations given to all queued
        // callbacks are measured from the most recent getIds call.
        startTime = System.nanoTime();
        if (!TextUtils.isEmpty(oaid)) {
            callback_unionid.onResult(CODE_SUCCESS, MSG_SUCCESS, oaid, System.nanoTime() - startTime);
            return;
        }
        synchronized (this) {
            // A callback that is already waiting (compared by equals) is not added twice, so it
            // still gets a single result.
            if (callbackList.contains(callback_unionid)) {
                return;
            }
            callbackList.add(callback_unionid);

            // Only the caller that flips the flag from false to true starts InitSdk; every other
            // caller just waits in the list for the shared result.
            if (!oaidFlag.compareAndSet(false, true)) {
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                int code = MdidSdkHelper.InitSdk(context, true, this);
                String msg = "";

                // result codes returned by MdidSdkHelper.InitSdk
                switch (code) {
                    // This code leaves msg empty, so no callback runs here and the queue and flag
                    // stay as they are until doCallbacks is reached through OnSupport, the
                    // listener passed to InitSdk.
                    case 1008614:
                        break;
                    case 1008615:
                        msg = MSG_INIT_HELPER_CALL_ERROR;
                        break;
                    case 1008610:
                        msg = MSG_INIT_ERROR_BEGIN;
                        break;
                    case 1008611:
                        msg = MSG_INIT_ERROR_MANUFACTURER_NOSUPPORT;
                        break;
                    case 1008612:
                        msg = MSG_INIT_ERROR_DEVICE_NOSUPPORT;
                        break;
                    case 1008613:
                        msg = MSG_INIT_ERROR_LOAD_CONFIGFILE;
                        break;
                    default:
                        // Any code not listed above is reported as unknown_error.
                        msg = MSG_ERROR_UNKNOWN;
                        break;
                }

                if (!TextUtils.isEmpty(msg) && callback_unionid != null) {
                    doCallbacks(CODE_FAILED, msg, oaid, System.nanoTime() - startTime);
                }

            } catch (Throwable throwable) {
                // An exception from InitSdk fails every waiting callback with code_exception and
                // passes whatever oaid is currently known.
                doCallbacks(CODE_FAILED, MSG_CODE_EXCEPTION, oaid, System.nanoTime() - startTime);
            }
        } else {
            // Below Android P no SDK call is made, and every waiting callback fails at once.
            doCallbacks(CODE_FAILED, MSG_INIT_ERROR_DEVICE_NOSUPPORT, oaid, System.nanoTime() - startTime);
        }
    }


    /**
     * Copies and clears the list before calling out, so each callback is answered once and the
     * next getIds starts with an empty queue. It holds the same monitor as getIds, so no callback
     * can join while the list is being drained.
     */
    private synchronized void doCallbacks(int code, String msg, String oaid, long duration) {
        List<OaidCallback> cachedCallbacks = new ArrayList<>(callbackList.size());
        cachedCallbacks.addAll(callbackList);
        callbackList.clear();

        for (OaidCallback callback : cachedCallbacks) {
            if (callback != null) {
                callback.onResult(code, msg, oaid, duration);
            }
        }

        oaidFlag.set(false);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        try {
            // A null supplier or an unsupported device fails the request and leaves the cached
            // value untouched.
            if (idSupplier == null) {
                doCallbacks(CODE_FAILED, MSG_SUPPLIER_IS_NULL, oaid, System.nanoTime() - startTime);
                return;
            }
            if (!isSupport) {
                doCallbacks(CODE_FAILED, MSG_INIT_ERROR_DEVICE_NOSUPPORT, oaid, System.nanoTime() - startTime);
                return;
            }

            String oaid_ = idSupplier.getOAID();
            // An empty result keeps the previous this.oaid, which may still be the value cached by
            // init, and reports it with oaid_is_null.
            if (TextUtils.isEmpty(oaid_)) {
                doCallbacks(CODE_FAILED, MSG_OAID_IS_NULL, this.oaid, System.nanoTime() - startTime);
                return;
            }
            // init must have succeeded before this point. If preferencesProvider is null, the
            // write below throws and the catch reports code_exception, although this.oaid already
            // holds the new value.
            this.oaid = oaid_;
            //缓存，一个会话内只调用一次
            preferencesProvider.putString(PF_KEY,oaid);

            doCallbacks(CODE_SUCCESS, MSG_SUCCESS, this.oaid, System.nanoTime() - startTime);
        } catch (Throwable e) {
            doCallbacks(CODE_FAILED, MSG_CODE_EXCEPTION, this.oaid, System.nanoTime() - startTime);
        }
    }


}
