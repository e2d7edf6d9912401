package unnamed;

import android.content.ComponentName;
import android.content.Intent;

public class IntentUtil {
    /** The component an intent is meant for: the plugin target that markIntentIfNeeded recorded, else its component. */
    public static ComponentName resolveComponent(Intent intent) {
        // A flagged intent is resolved from its extras, whatever its component names.
        if (intent.getBooleanExtra("isPlugin", false)) {
            return new ComponentName(intent.getStringExtra("target.package"), intent.getStringExtra("target.activity"));
        }
        return intent.getComponent();
    }
}
