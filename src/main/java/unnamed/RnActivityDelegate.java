/*
 * Forwards a React Native Activity's lifecycle to the ReactInstanceManager that BridgeInitializer
 * holds for the application. onCreate mounts a root view running the named component and makes it
 * the content view. onPause, onResume and onDestroy report the host's state to the manager. The
 * Activity calls each method from its own callback of the same name, and Back is routed to React.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * What a React page Activity hands to React: a root view running the page's main component, the
 * host lifecycle, and the Back key (which JS may take).
 */
public class RnActivityDelegate {
    public final Activity activity;
    public final String mainComponentName;
    public ReactRootView rootView;

    public RnActivityDelegate(Activity activity, String mainComponentName) {
        this.activity = activity;
        this.mainComponentName = mainComponentName;
    }

    /**
     * Looked up on each call rather than stored, so every method reaches the manager
     * BridgeInitializer currently holds for the application.
     */
    private ReactInstanceManager manager() {
        return BridgeInitializer.getInstance(activity.getApplication()).getReactInstanceManager();
    }

    public void onCreate(Bundle savedInstanceState) {
        rootView = new ReactRootView(activity);
        rootView.startReactApplication(manager(), mainComponentName, null);
        activity.setContentView(rootView);
    }

    public void onPause() {
        manager().onHostPause(activity);
    }

    public void onResume() {
        // The cast requires the Activity to implement DefaultHardwareBackBtnHandler; otherwise
        // onResume throws ClassCastException.
        manager().onHostResume(activity, (DefaultHardwareBackBtnHandler) activity);
    }

    public void onDestroy() {
        // rootView is still null if onCreate never ran, so the unmount is skipped and only the
        // host-destroy call happens.
        if (rootView != null) {
            rootView.unmountReactApplication();
        }
        manager().onHostDestroy(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The key handlers return false so the Activity's own key handling carries on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    /** Back goes to JS first; React hands it back through invokeDefaultOnBackPressed when unhandled. */
    public boolean onBackPressed() {
        manager().onBackPressed();
        return true;
    }

    public boolean onNewIntent(Intent intent) {
        return false;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
