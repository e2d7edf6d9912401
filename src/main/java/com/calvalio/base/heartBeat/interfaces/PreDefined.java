/*
 * Abstract base for the settings a heartbeat host app must supply. Subclasses provide the interval
 * times, default host lists, static data, a service class, and the current and old buvid. The
 * concrete getters supply overridable defaults for the channel file name, the channel id, thread
 * pool sizes and network timeouts, with the timeouts taken from HeartBeatConstants.
 */
package com.calvalio.base.heartBeat.interfaces;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.heartBeat.config.HeartBeatConstants;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Map;

public abstract class PreDefined {

    /**
     * These defaults are public, non-final statics, so assigning one changes what every instance's
     * getter returns from then on.
     */
    public static String DEFAULT_CHANNEL_FILE_NAME = "distributor.txt";
    public static int DEFAULT_CHANNEL_ID = 1;
    public static int DEFAULT_CORE_THREAD_POOL_SIZE = 5;
    public static int DEFAULT_MAX_THREAD_POOL_SIZE = 20;
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract long getMinimumIntervalTime();

    public abstract long getIntervalTime();

    public abstract String[] getDefaultHttpsList();

    public abstract String[] getDefaultFreeHttpsList();

    public abstract String[] getDefaultHttpList();

    public abstract String[] getDefaultFreeHttpList();

    public abstract Map<String, Object> getStaticData();

    public abstract Class<?> getServiceClass();

    public abstract String getCurBuvid();

    public abstract String getOldBuvid();

    private String getDefaultChannelFileName() {
        return DEFAULT_CHANNEL_FILE_NAME;
    }

    public String getChannelFileName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4729, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A subclass can override this getter to name a different channel file; the private helper
        // only supplies the default.
        return getDefaultChannelFileName();
    }

    public String getDefaultChannelId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4730, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returned as text, so the default int 1 comes back as "1".
        return String.valueOf(DEFAULT_CHANNEL_ID);
    }

    public int getCoreThreadPoolSize() {
        // These getters have no proxy check; a subclass overrides them to replace the defaults of
        // 5 core and 20 maximum threads.
        return DEFAULT_CORE_THREAD_POOL_SIZE;
    }

    public int getMaxThreadPoolSize() {
        return DEFAULT_MAX_THREAD_POOL_SIZE;
    }

    public long getKeepAliveTime() {
        // Each timeout getter returns a constant from HeartBeatConstants, where its unit and value
        // are set.
        return HeartBeatConstants.KEEP_ALIVE_TIME;
    }

    public long getDefaultCommoReadTimeout() {
        return HeartBeatConstants.DEFAULT_COMMO_READ_TIMEOUT;
    }

    public long getDefaultCommoConnTimeout() {
        return HeartBeatConstants.DEFAULT_COMMO_CONN_TIMEOUT;
    }

    public long getDefaultSniffReadTimeout() {
        return HeartBeatConstants.DEFAULT_SNIFF_READ_TIMEOUT;
    }

    public long getDefaultSniffConnTimeout() {
        return HeartBeatConstants.DEFAULT_SNIFF_CONN_TIMEOUT;
    }
}
