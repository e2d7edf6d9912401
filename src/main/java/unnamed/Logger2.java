package unnamed;

import android.util.Log;

/** The plugin framework's second log form: a label with a value, or a formatted error. */
public class Logger2 {
    public static void log(String tag, String label, String value) {
        // Joined with one space, e.g. label size and value 3 give size 3.
        Log.d(tag, label + " " + value);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
