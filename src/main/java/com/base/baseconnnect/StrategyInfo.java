/*
 * Decides whether initialization should happen on this device by comparing the running device
 * against a rule parsed from two comma-separated strings. The constructor reads positions 1, 3, 4
 * and 5 of a key string as match modes and the same positions of a value string as targets for
 * system API level, SDK version, brand and model. needInit passes only when all four checks pass.
 * Each non-constructor method except getSysVer first asks PatchProxy and returns its result when
 * it reports support.
 */
package com.base.baseconnnect;

import android.os.Build;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class StrategyInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Match modes: 0 always passes, 1 passes when the device differs from the target and 4 when it
     * equals it. For the system version, 2 and 3 compare by order, while for brand and model, 2, 3
     * and unknown modes pass.
     */
    public int key_sysVer, key_sdkVer, key_brand, key_model;

    public int sysVer;
    public String sdkVer, brand, model;

    public StrategyInfo(String needinit_key, String needinit_value) {
        final String key_values[] = needinit_key.split(",");
        final String values[] = needinit_value.split(",");
        // If either string does not split into exactly seven fields, modes stay 0 and targets
        // null, so every check passes. Fields 0, 2 and 6 are read from neither string, and a
        // non-numeric mode or system version makes parseInt throw NumberFormatException.
        if (key_values.length == 7 && values.length == 7) {
            sysVer = Integer.parseInt(values[1]);
            sdkVer = values[3];
            brand = values[4];
            model = values[5];


            key_sysVer = Integer.parseInt(key_values[1]);
            key_sdkVer = Integer.parseInt(key_values[3]);
            key_brand = Integer.parseInt(key_values[4]);
            key_model = Integer.parseInt(key_values[5]);
        }
    }

    private int getSysVer() {
        return Build.VERSION.SDK_INT;
    }

    private String getBrand() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 479, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null or empty brand becomes "", so the equals calls below never run on null.
        return TextUtils.isEmpty(Build.BRAND) ? "" : Build.BRAND;
    }

    private String getModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 480, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL;
    }

    //检查系统版本号
    private boolean matchSysVer() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 481, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        switch (key_sysVer) {
            case 0:
                return true;
            case 1:
                return sysVer != getSysVer();
            case 2:
                // Example: with mode 2 and target 28, API level 26 passes and 29 fails.
                return getSysVer() <= sysVer;
            case 3:
                return getSysVer() >= sysVer;
            case 4:
                return sysVer == getSysVer();
        }
        // Modes outside 0 to 4 pass.
        return true;
    }

    //检查sdk版本号
    private boolean matchSdkVer(String serverSdkVer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serverSdkVer}, this, changeQuickRedirect, false, 482, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // An empty server version or a target of "0" passes. Otherwise the check passes only when
        // the versions differ, e.g. server "2.1" against target "2.0" passes.
        if (TextUtils.isEmpty(serverSdkVer) || "0".equals(sdkVer)) {
            return true;
        }
        return !serverSdkVer.equals(sdkVer);
    }

    //检查品牌
    private boolean matchBrand() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 483, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        switch (key_brand) {
            case 0:
                return true;
            case 1:
                return !getBrand().equals(brand);
            case 3:
            case 2:
            default:
                return true;
            case 4:
                return getBrand().equals(brand);
        }

    }

    //检查型号
    private boolean matchModel() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 484, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        switch (key_model) {
            case 0:
                return true;
            case 1:
                return !getModel().equals(model);
            case 3:
            case 2:
            default:
                return true;
            case 4:
                return getModel().equals(model);
        }
    }

    public boolean needInit(String serverSdkVer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{serverSdkVer}, this, changeQuickRedirect, false, 478, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // && short-circuits, so later checks and their proxy calls are skipped once one check
        // fails.
        return matchSysVer() && matchSdkVer(serverSdkVer) && matchBrand() && matchModel();
    }

}
