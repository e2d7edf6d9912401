/*
 * Supplies a PackageParser callback backed by a given PackageManager: feature queries go to the
 * system feature list, and overlay lookups report none.
 */
package com.base.bgcplugin.utils;

import android.content.pm.PackageManager;
import android.content.pm.PackageParser;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class FakePackageParseCallbackImp implements PackageParser.Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final PackageManager mPm;

    public FakePackageParseCallbackImp(PackageManager pm) {
        this.mPm = pm;
    }

    @Override
    public boolean hasFeature(final String feature) {
        // Give an installed hot patch the chance to replace this method
        PatchProxyResult result = PatchProxy.proxy(new Object[]{feature}, this, changeQuickRedirect, false, 929,
                new Class[]{String.class}, boolean.class);
        // When the proxy reports isSupported, its boxed result is returned and the manager is
        // never queried.
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mPm.hasSystemFeature(feature);
    }

    /**
     * Null for every target, so no overlay paths are reported.
     */
    public String[] getOverlayPaths(String targetPackageName, String targetPath) {
        return null;
    }

    /**
     * Likewise null for any package, so no overlay APKs apply.
     */
    public String[] getOverlayApks(String targetPackageName) {
        return null;
    }
}
