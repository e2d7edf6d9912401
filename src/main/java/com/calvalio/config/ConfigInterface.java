/*
 * Exposes configuration loading as an IConfigService registered under a route path, forwarding
 * each call to the static methods of ConfigLoader. It keeps no state of its own, and init does
 * nothing with the given context, so nothing here depends on init having run.
 */
package com.calvalio.config;

import android.content.Context;

import com.base.annotation.annotation.Route;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.service.IConfigService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.config.interfaces.ConfigLoader;

@Route(path = "/jallevan_library/ConfigInterface")
public class ConfigInterface implements IConfigService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {

    }

    @Override
    public void doGetConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5743, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes null because this overload takes no callback, so the loader has nothing to
        // notify.
        ConfigLoader.loadConfig(null);
    }

    @Override
    public void doGetConfig(InCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 5744, new Class[]{InCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigLoader.loadConfig(callback);
    }

    @Override
    public void doGetCDN() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5745, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Preloads CDN configuration with no callback and no delay argument, unlike the overloads
        // below.
        ConfigLoader.preloadCdnConfig();
    }

    @Override
    public void doGetCDN(boolean needDelay, InCallback callback) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to travel through
        // PatchProxy's Object array.
        if (PatchProxy.proxy(new Object[]{new Byte(needDelay ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 5746, new Class[]{Boolean.TYPE, InCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The loader's flag means "fetch from the network now", the opposite of needing a delay.
        ConfigLoader.loadCdnConfig(!needDelay, callback);
    }

    @Override
    public void doGetCDN(InCallback firstCallback, InCallback secondCallback) {
        if (PatchProxy.proxy(new Object[]{firstCallback, secondCallback}, this, changeQuickRedirect, false, 5747, new Class[]{InCallback.class, InCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both callbacks go to the loader's fallback variant, which decides which one fires and
        // when.
        ConfigLoader.loadCdnConfigWithFallback(firstCallback, secondCallback);
    }

    @Override
    public String doGetRouteConfig(boolean loadConfigImmediately) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(loadConfigImmediately ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5742, new Class[]{Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the route configuration string straight from the loader, passing
        // loadConfigImmediately through unchanged.
        return ConfigLoader.loadRouteConfig(loadConfigImmediately);
    }
}
