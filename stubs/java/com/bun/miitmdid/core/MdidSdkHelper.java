package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (a vendor AAR that no registry serves; on a phone it asks the
 * maker's id service). This device's OAID is an id made once per install and kept in the app's
 * preferences, as a device keeps its own. The answer comes later on the main thread, as the real
 * SDK's does: InitSdk returns 1008614 ("the result arrives through the listener").
 */
public class MdidSdkHelper {
    static final int INIT_INFO_RESULT_DELAY = 1008614;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE);
        String oaid = prefs.getString("oaid", null);
        if (oaid == null) {
            oaid = UUID.randomUUID().toString();
            prefs.edit().putString("oaid", oaid).apply();
        }
        final String id = oaid;
        new Handler(Looper.getMainLooper()).post(() -> listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return id;
            }
        }));
        return INIT_INFO_RESULT_DELAY;
    }
}
