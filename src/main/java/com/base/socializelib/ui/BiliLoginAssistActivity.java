package com.base.socializelib.ui;

import android.app.Activity;

import com.base.socializelib.interfcace.ILoginListener;
import com.base.socializelib.utils.ResourceUtil;

/**
 * Account login through the video app's own SDK, which this bundle does not carry (and the login
 * listener has no answer for): the login reports that the SDK is not installed.
 */
public class BiliLoginAssistActivity extends Activity {
    public static void start(Activity activity, String suBid, String appKey, ILoginListener listener) {
        // Fails at once on the caller's thread and starts no activity; the listener never gets a
        // success.
        listener.onFailure("BILI", activity.getString(ResourceUtil.getStringId(activity, "login_sdk_not_install")));
    }
}
