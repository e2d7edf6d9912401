/*
 * Gives callers one shared entry point to write heartbeat beans to the HeartBeanDao singleton and
 * to read back the latest bean of a given type for the current date. Both methods swallow
 * exceptions, so a failed write is lost and a failed read yields null.
 */
package com.calvalio.base.heartBeat.database;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.heartBeat.api.ApiFacade;
import com.calvalio.base.heartBeat.data.HeartBeatUploader;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class HeartBeatRecorder {
    public static HeartBeatRecorder instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HeartBeatRecorder getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4716, new Class[0],
                HeartBeatRecorder.class);
        if (result.isSupported) {
            return (HeartBeatRecorder) result.result;
        }
        // The fast path skips locking once the recorder exists; the null check inside the
        // synchronized block stops two racing callers from each creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (HeartBeatRecorder.class) {
            if (instance == null) {
                instance = new HeartBeatRecorder();
            }
        }
        return instance;
    }

    public void record(Context context, HeartBean bean) {
        if (PatchProxy.proxy(new Object[]{context, bean}, this, changeQuickRedirect, false, 4717,
                new Class[]{Context.class, HeartBean.class}, void.class).isSupported) {
            return;
        }
        try {
            // The application context is passed because the DAO singleton hands the first context
            // it receives to its database helper for the life of the process.
            Context appContext = context.getApplicationContext();
            HeartBeanDao dao = HeartBeanDao.getInstance(appContext);
            dao.insert(bean);
        } catch (Exception e) {
        }
    }

    public HeartBean queryLatest(Context context, String logType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, logType}, this, changeQuickRedirect, false,
                4718, new Class[]{Context.class, String.class}, HeartBean.class);
        if (result.isSupported) {
            return (HeartBean) result.result;
        }
        try {
            HeartBeanDao dao = HeartBeanDao.getInstance(context);
            // The date comes from ApiFacade's current time as formatted by
            // HeartBeatUploader.formatTime. Only rows whose date_string was written in that exact
            // form can match, so writes and this read must format dates the same way.
            return dao.findLatest(logType, HeartBeatUploader.formatTime(ApiFacade.getInstance().getCurrentTime(), ""));
        } catch (Exception e) {
            return null;
        }
    }
}
