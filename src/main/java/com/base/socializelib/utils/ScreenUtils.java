package com.base.socializelib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** Status bar of the library's full-screen pages: white with dark icons. */
public class ScreenUtils {
    public static void setStatus(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.WHITE);
        // This replaces all other system UI flags on the decor view. Dark icons keep them visible
        // on the white bar.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
