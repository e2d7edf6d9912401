package com.calvalio.base.utils;

import android.text.TextUtils;

import com.calvalio.base.model.UpDataModel;

import java.net.URLEncoder;
import java.util.Map;

public class CommonParamUtils {
    /** Set once a login has carried the device report; later requests leave it out. */
    public static volatile boolean addBDInfo;

    public static void paramAddBDInfo(Map params) {
        // Only read here; once the flag is set, the report is never added again.
        if (addBDInfo) {
            return;
        }
        try {
            String bdInfo = UpDataModel.bdInfo();
            if (!TextUtils.isEmpty(bdInfo)) {
                // Stored URL-encoded in UTF-8; an empty report adds no key.
                params.put("bd_info", URLEncoder.encode(bdInfo, "UTF-8"));
            }
        } catch (Exception e) {
        }
    }
}
