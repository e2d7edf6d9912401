package unnamed;

import android.util.Log;

/** The SDK's log: a tag-less form for the archive code and a tagged form for the plugin framework. */
public class Logger {
    private static final String TAG = "GameSdk";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(Throwable t, String message) {
        Log.e(TAG, message, t);
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
