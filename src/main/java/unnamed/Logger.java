/*
 * Thin wrappers over android.util.Log under a given tag. debug builds its message with
 * String.format.
 */
package unnamed;

import android.util.Log;

/** The plugin framework's log. */
public class Logger {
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
        // String.valueOf turns a null message into the text "null", so a throwable without a
        // message still logs with its stack trace.
        Log.e(tag, String.valueOf(t.getMessage()), t);
    }
}
