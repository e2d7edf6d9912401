package unnamed;

import android.os.Build;
import android.os.SystemProperties;

/** What the runtime can do with a plugin's dex. */
public class DeviceCheck {
    /** ART (VM version 2 and up, API 24+) can run a plugin's dex interpreted, before or without compiling it. */
    public static boolean isInterpretSupported() {
        // The empty default makes a missing property count as unsupported.
        return Build.VERSION.SDK_INT >= 24 && System.getProperty("java.vm.version", "").startsWith("2");
    }

    /** The device's dex2oat filter compiles nothing anyway. */
    public static boolean isCompileDisabled() {
        String filter = SystemProperties.get("dalvik.vm.dex2oat-filter", "");
        // Matches filters such as interpret-only, verify-none and assume-verified.
        return filter.contains("interpret") || filter.startsWith("verify") || filter.equals("assume-verified");
    }
}
