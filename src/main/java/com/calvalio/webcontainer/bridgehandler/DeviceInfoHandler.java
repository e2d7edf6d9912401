package com.calvalio.webcontainer.bridgehandler;

/** "getDeviceInfo": the device info of BusinessInfoImpl. */
public class DeviceInfoHandler extends InfoBridgeHandler {
    /**
     * info is the JSON object text answered on every call.
     */
    public DeviceInfoHandler(String info) {
        super(info);
    }
}
