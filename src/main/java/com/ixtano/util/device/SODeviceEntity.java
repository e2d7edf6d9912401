/*
 * A snapshot of device and app facts. The fields are package-private, so only code in
 * com.ixtano.util.device, such as SODeviceUtils, can fill them; other packages read them through
 * getters.
 */
package com.ixtano.util.device;

/**
 * What the server is told about this device and app.
 */
public class SODeviceEntity {
    /**
     * All are strings except versionCode. SODeviceUtils stores "" for ids the system refused,
     * while a field nobody set stays null.
     */
    String manufacturer, model, imei1, imei2, meid1, meid2, network, screen, versionName, packageName, osVersionName, osVersionCode, kid;
    long versionCode;

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getMeid1() {
        return meid1;
    }

    public String getMeid2() {
        return meid2;
    }

    public String getNetwork() {
        return network;
    }

    public String getScreen() {
        return screen;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOSVersionName() {
        return osVersionName;
    }

    public String getOSVersionCode() {
        return osVersionCode;
    }

    public String getKid() {
        return kid;
    }
}
