package unnamed;

import android.os.Build;

/** Whether the device lists several ABIs in preference order (Build.SUPPORTED_ABIS, API 21+). */
public class AbiSupport {
    public static boolean supportsMultiAbi() {
        // API 21 added Build.SUPPORTED_ABIS; below it only CPU_ABI and CPU_ABI2 are reported.
        return Build.VERSION.SDK_INT >= 21;
    }
}
