package com.calvalio.base.heartBeat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The heartbeat module's service class (PreDefined.getServiceClass); it serves no binding. */
public class DataService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses every binding, so the service can only be started.
        return null;
    }
}
