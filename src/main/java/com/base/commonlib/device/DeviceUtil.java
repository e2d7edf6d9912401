package com.base.commonlib.device;

import com.base.commonlib.buvid.BiliIds;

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
}
