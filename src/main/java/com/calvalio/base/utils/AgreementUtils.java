package com.calvalio.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvalio.base.NetAddressConfig;

/** Opens an agreement page (type 0 the service terms, 1 the privacy policy) from the screen in front. */
public class AgreementUtils {
    public static void openAgreement(int type, int webSize) {
        // Any type other than 0 opens the privacy policy.
        String url = type == 0 ? NetAddressConfig.getInstance().getServiceUrl() : NetAddressConfig.getInstance().getPrivacyUrl();
        Activity activity = CommonUtils.getCurrentActivity();
        // With no screen in front or no URL yet, nothing opens.
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
