package com.base.commonlib.device;

import com.base.commonlib.buvid.BiliIds;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Device ids; both buvid forms are the one kept by BiliIds. */
public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    public String getBuvidV1(ValueType type) {
        return BiliIds.buvid;
    }

    public String getBuvidV2(ValueType type) {
        return BiliIds.buvid;
    }

    /** This device's IPv4 address on its network (not loopback), or "" without one. */
    public String getLocalIpAddress(ValueType type) {
        try {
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
