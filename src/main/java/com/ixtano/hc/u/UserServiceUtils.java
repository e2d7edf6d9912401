package com.ixtano.hc.u;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The customer-service entry of the account dialogs: shown when the config gives a service page,
 * which it opens.
 */
public class UserServiceUtils {
    public static void setUserService(final Context context, RelativeLayout root, TextView tv) {
        // The URL is read once here, so a config loaded later does not change it.
        final String url = HCUtils.getConfigModel() == null ? "" : HCUtils.getConfigModel().getService_url();
        // Hidden when there is no URL or the context is not an Activity, since the click casts to
        // Activity.
        root.setVisibility(TextUtils.isEmpty(url) || !(context instanceof Activity) ? View.GONE : View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HCUtils.openUrl((Activity) context, url);
            }
        });
    }
}
