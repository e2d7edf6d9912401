package com.calvalio.base.utils;

import android.app.Activity;
import android.app.Application;

/** What the SDK keeps from its start: the application, the game's activity, and the one in front. */
public class CommonUtils {
    /**
     * Volatile so a value set on one thread is seen at once by reads on any other thread.
     */
    public static volatile boolean isAgreementFailed;
    private static volatile Application application;
    private static volatile Activity hostActivity;
    private static volatile Activity currentActivity;

    /**
     * The SDK keeps the application here at start; getApplication returns whatever was last set.
     */
    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setHostActivity(Activity activity) {
        hostActivity = activity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
