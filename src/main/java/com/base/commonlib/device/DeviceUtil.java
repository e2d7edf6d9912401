package com.base.commonlib.device;

import android.app.Application;

import com.base.commonlib.buvid.BiliIds;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device ids; both buvid forms are the one kept by BiliIds. */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();
    /**
     * The field is volatile, so agreement set on one thread is seen by readers on others.
     */
    public volatile boolean privacyAgreed;

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /** Makes (or reads back) the device's ids; appKey names the app to the device-id service, which keeps nothing of it here. */
    public void init(Application application, String appKey) {
        BiliIds.initialize(application);
    }

    /** The player agreed to the privacy policy: ids read from the device may now be used. */
    public void setAgreePrivacyPolicy() {
        privacyAgreed = true;
    }

    /**
     * type is ignored. Both getters return null until BiliIds.initialize has run.
     */
    public String getBuvidV1(ValueType type) {
        return BiliIds.buvid;
    }

    public String getBuvidV2(ValueType type) {
        return BiliIds.buvid;
    }

    /** This device's IPv4 address on its network (not loopback), or "" without one. */
    public String getLocalIpAddress(ValueType type) {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order. IPv6 addresses are
            // skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
