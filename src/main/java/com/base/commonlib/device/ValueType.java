package com.base.commonlib.device;

/** Where a device value is read from. */
public enum ValueType {
    /**
     * DeviceUtil's getters accept a ValueType but return the same value for either constant.
     */
    CACHE,
    REAL_TIME
}
