/*
 * Starts the base libraries once per process: the OAID lookup and the connect manager. The first
 * call stores the application, and later calls return early. synchronized keeps two threads from
 * both passing that check.
 */
package unnamed;

import android.app.Application;

import com.base.baseconnnect.BaseSDKConnectManager;
import com.base.oaid.IdsManager;

/** Starts the base libraries once for the host application: the OAID lookup and the tracking link. */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    public Application application;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (this.application != null) {
            return;
        }
        this.application = application;
        IdsManager ids = IdsManager.getInstance(application);
        ids.init();
        // The OAID result is only logged as code and message; the id itself is not kept here.
        ids.getIds(application, (code, msg, oaid, durationNanos) ->
                Logger.info("AppInitializer", "oaid " + code + " " + msg));
        BaseSDKConnectManager.getInstance().init(application);
    }
}
