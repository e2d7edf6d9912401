/*
 * Process-wide bridge between app lifecycle events and the heartbeat client. startClient
 * initializes the ID libraries, builds a PreDefined from the provider's HeartBeatConfig, and
 * creates and starts a HeartBeatClient. Lifecycle callbacks then forward to that client and to
 * ApiFacade. Every entry point catches exceptions, so a call made before startClient (when client
 * is null) does nothing visible. appDestroy ends by calling release, so the next getInstance call
 * creates a new manager that has no client.
 */
package com.calvalio.base.heartBeat.data;

import android.app.Activity;
import android.content.Context;

import com.base.commonlib.buvid.BiliIds;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.udid.Udids;
import com.calvalio.base.heartBeat. HeartBeatClient;
import com.calvalio.base.heartBeat.HeartBeatSdk;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.heartBeat.config.HeartBeatConstants;
import com.calvalio.base.heartBeat.interfaces.ExitCallbackListener;
import com.calvalio.base.heartBeat.interfaces.ILifeCycle;
import com.calvalio.base.heartBeat.interfaces.PreDefined;
import com.calvalio.base.heartBeat.model.DataParamsModel;
import com.calvalio.base.interfaces.Provider;
import com.calvalio.base.interfaces.heartbeat.HeartBeatConfig;
import com.calvalio.base.interfaces.heartbeat.IHeartBeatProvider;

import java.util.HashMap;
import java.util.Map;

public class HeartBeatManager implements ILifeCycle {
    public static HeartBeatManager instance;
    public HeartBeatClient client;

    /**
     * Creates the instance lazily. The second null check, inside the class lock, stops two threads
     * from each creating one.
     */
    public static HeartBeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartBeatManager.class) {
                if (instance == null) {
                    synchronized (HeartBeatManager.class) {
                        instance = new HeartBeatManager();
                    }
                }
            }
        }
        return instance;
    }

    public final PreDefined createPreDefined(Context context) {
        // Provider.of's result is cast to HeartBeatSdk, so a different IHeartBeatProvider
        // implementation would throw here. The config object is captured once, but its lists and
        // interval are read each time the getters below are called.
        final HeartBeatConfig config = ((HeartBeatSdk) Provider.of(IHeartBeatProvider.class)).getHeartBeatConfig();
        return new PreDefined() {
            @Override
            public String[] getDefaultHttpList() {
                // toArray with an empty array returns a new String array sized to the list on
                // every call.
                return config.connectionConfig.httpList.toArray(new String[0]);
            }

            @Override
            public String[] getDefaultHttpsList() {
                return config.connectionConfig.httpsList.toArray(new String[0]);
            }

            @Override
            public String[] getDefaultFreeHttpList() {
                return config.connectionConfig.freeHttpList.toArray(new String[0]);
            }

            @Override
            public String[] getDefaultFreeHttpsList() {
                return config.connectionConfig.freeHttpsList.toArray(new String[0]);
            }

            @Override
            public long getMinimumIntervalTime() {
                // The minimum interval and the regular interval both return the same
                // intervalTimeMs setting.
                return config.connectionConfig.intervalTimeMs;
            }

            @Override
            public long getIntervalTime() {
                return config.connectionConfig.intervalTimeMs;
            }

            @Override
            public String getCurBuvid() {
                String buvid = "";
                // Any Throwable from DeviceUtil, errors included, falls back to the empty string.
                try {
                    buvid = DeviceUtil.getInstance().getBuvidV2(ValueType.CACHE);
                } catch (Throwable e) {
                }
                return buvid;
            }

            @Override
            public String getOldBuvid() {
                String buvid = "";
                try {
                    buvid = DeviceUtil.getInstance().getBuvidV1(ValueType.CACHE);
                } catch (Throwable e) {
                }
                return buvid;
            }

            @Override
            public Class<?> getServiceClass() {
                return HeartBeatConstants.serviceClass;
            }

            @Override
            public Map<String, Object> getStaticData() {
                // Builds a new map on every call, reading the SDK's report URLs at that moment.
                // HeartBeatApi's constructor calls this several times and gets a separate map each
                // time.
                Map<String, Object> map = new HashMap<>();
                map.put("DEFAULT_RELATIVE_APPS", "[\"tv.danmaku.bili\",\"com.bilibili.qing\",\"com.bilibili.comic\"]");
                map.put("GAME_INFO_URL", HeartBeatSdk.getInstance().reportHttpUrl);
                map.put("GAME_INFO_URL_NET", HeartBeatSdk.getInstance().reportHttpsUrl);
                return map;
            }
        };
    }

    @Override
    public void appDestroy(Activity activity) {
        // The heartbeat is stopped first, then the client is destroyed, then the singleton is
        // cleared. If an earlier step throws, the later steps are skipped.
        try {
            ApiFacade.getInstance().stopHeartbeat();
            client.appDestroy(activity);
            release();
        } catch (Exception e) {

        }
    }

    @Override
    public void appOffline(Activity activity) {
        try {
            client.appOffline(activity);
            ApiFacade.getInstance().onAppOffline(ApiFacade.getInstance().getLifecycleParams());
        } catch (Exception e) {

        }
    }

    @Override
    public void appOnline(Activity activity) {
        try {
            client.appOnline(activity);
            ApiFacade.getInstance().onAppOnline(ApiFacade.getInstance().getLifecycleParams());
        } catch (Exception e) {

        }
    }

    @Override
    public void stop(Activity activity) {
        try {
            // Unlike appDestroy, stop does not call release, so this manager and its client stay
            // in place.
            ApiFacade.getInstance().stopHeartbeat();
            client.stop(activity);
        } catch (Exception e) {

        }
    }

    public final void startClient(Context context, DataParamsModel params, String branch) {
        try {
            // The ID libraries are initialized before the PreDefined and client are created.
            BiliIds.initialize(context);
            Udids.initialize(context);
            PreDefined predefined = createPreDefined(context);
            // Each call replaces client with a new HeartBeatClient; the previous client is not
            // stopped here.
            client = new HeartBeatClient(predefined);
            client.start(context, params, branch);
        } catch (Exception e) {

        }
    }

    public void init(Context context, DataParamsModel params, String branch, ExitCallbackListener listener) {
        startClient(context, params, branch);
    }


    public void dispatchActivity(final Activity activity) {
        try {
            client.dispatchActivity(activity);
        } catch (Exception e) {

        }
    }

    /**
     * Only the static reference is cleared. Code still holding this object can keep using it and
     * its client.
     */
    public final synchronized void release() {
        instance = null;
    }

}
