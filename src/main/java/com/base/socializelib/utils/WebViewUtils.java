package com.base.socializelib.utils;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/** Settings of the library's web pages: scripts and storage on, no file access. */
public class WebViewUtils {
    public static void setWebSetting(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        // This appends to whatever agent is already set, so each further call adds the package
        // name again.
        settings.setUserAgentString(settings.getUserAgentString() + " " + activity.getPackageName());
    }
}
