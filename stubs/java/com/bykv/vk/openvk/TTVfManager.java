package com.bykv.vk.openvk;

import android.content.Context;

/** Stand-in for the ad SDK's manager: makes ad loaders. */
public class TTVfManager {
    public TTVfNative createVfNative(Context context) {
        return new TTVfNative();
    }
}
