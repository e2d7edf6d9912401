package unnamed;

import android.app.Application;

import com.facebook.soloader.SoLoader;

/** Loads React Native's native libraries, once per process, before any React instance is made. */
public class ReactLibraryInit {
    public static void init(Application application) {
        // false: the native libraries are not delivered as a native exopackage.
        SoLoader.init(application, false);
    }
}
