package unnamed;

import android.content.Context;

import com.base.socializelib.utils.ResourceUtil;

/** Resource ids by name (ResourceUtil), with the layout lookup under the name the archive screens use. */
public class ResUtils extends ResourceUtil {
    public static int getLayout(Context context, String name) {
        // Gives exactly what getLayoutId gives; only the name differs.
        return getLayoutId(context, name);
    }
}
