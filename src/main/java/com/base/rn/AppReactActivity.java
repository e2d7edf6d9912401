/*
 * Base activity that shows a React Native page from the shared ReactInstanceManager held by
 * BridgeInitializer; a subclass names the main bundle and says where to load it from. onCreate
 * sets up the window and creates the RnActivityDelegate. Once the React context exists, creating
 * it in the background if it has not been started, the bundle is loaded into the catalyst instance
 * and then the delegate's onCreate runs. Lifecycle, key, back, intent, result and permission
 * events are forwarded to the delegate, with the Activity behaviour as the fallback where the
 * delegate does not consume them.
 */
package com.base.rn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import unnamed.BridgeInitializer;
import unnamed.ReactBundleLoader;
import unnamed.RnActivityDelegate;

public abstract class AppReactActivity extends Activity implements DefaultHardwareBackBtnHandler {

    /**
     * Set in onCreate only once the activity is known not to be finishing; otherwise it stays
     * null.
     */
    public RnActivityDelegate delegate;

    public abstract String getMainBundleName();

    public abstract RnBundleInfo getBundleInfo();

    public final RnActivityDelegate createDelegate() {
        return new RnActivityDelegate(this, getMainBundleName());
    }

    public void hideNavigationBar() {
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // With the immersive flag the navigation bar stays hidden until the user swipes from
            // the edge.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    public void loadBundle() {
        RnBundleInfo bundle = getBundleInfo();
        BridgeInitializer bridgeInitializer = BridgeInitializer.getInstance(getApplication());
        ReactInstanceManager reactInstanceManager = bridgeInitializer.getReactInstanceManager();
        // The bundle loads only when the manager, its current React context and the catalyst
        // instance all exist; if any of them is missing, the activity finishes.
        if (reactInstanceManager != null) {
            ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
            if (reactContext != null) {
                CatalystInstance catalystInstance = reactContext.getCatalystInstance();
                if (catalystInstance != null) {
                    if (bundle.type == RnBundleInfo.BundleType.ASSERT) {
                        ReactBundleLoader.loadFromAssets(this, catalystInstance, getMainBundleName(), bundle.bundlePath, false);
                    } else if (bundle.type == RnBundleInfo.BundleType.FILE) {
                        // For file bundles, bundlePath is passed both as the file path and as the
                        // following path argument.
                        ReactBundleLoader.loadFromFile(catalystInstance, getMainBundleName(), bundle.bundlePath, bundle.bundlePath, false);
                    }
                    // A bundle type other than ASSERT or FILE loads nothing, yet the activity
                    // still does not finish.
                    return;
                }
            }
        }
        finish();
    }

    public void setTransparentStatusBar() {
        Window window = getWindow();
        // set content space system decorated.
        View decorView = window.getDecorView();
        // Keeps the existing visibility flags, such as those set by hideNavigationBar, and adds
        // the layout flags to them.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // + 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // On P and newer this overrides the NEVER cutout mode that onCreate sets just before
        // calling this method, so short edges is the mode that takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //P 开始允许显示到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //P 开始禁止显示到刘海区域
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            getWindow().setAttributes(lp);
        }
        // Must run before setTransparentStatusBar, which adds its flags to the current visibility
        // instead of replacing it.
        hideNavigationBar();
        setTransparentStatusBar();
        super.onCreate(savedInstanceState);
        // A subclass that finished before calling this method gets no React page.
        if (isFinishing()) {
            return;
        }
        delegate = createDelegate();

        BridgeInitializer bridgeInitializer = BridgeInitializer.getInstance(getApplication());
        // Unlike loadBundle, this path assumes the manager is non-null.
        final ReactInstanceManager reactInstanceManager = bridgeInitializer.getReactInstanceManager();

        // If the shared context has not started yet, the view is built from the listener once the
        // context is ready. The listener removes itself, so a later context initialization does
        // not rebuild this page.
        if (!reactInstanceManager.hasStartedCreatingInitialContext()) {
            reactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    initReactView(savedInstanceState);
                    reactInstanceManager.removeReactInstanceEventListener(this);
                }
            });
            reactInstanceManager.createReactContextInBackground();
        } else {
            initReactView(savedInstanceState);
        }
    }

    public void initReactView(Bundle savedInstanceState) {
        // loadBundle may call finish(), but delegate.onCreate still runs afterwards.
        loadBundle();
        delegate.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // delegate is only null if onCreate failed or finished before createDelegate, so
        // lifecycle calls here assume onCreate ran.
        delegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onCreate returns before createDelegate when the activity is already
        // finishing.
        if (delegate != null) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // Forwarded only to the delegate; the Activity implementation is not called.
        delegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate gets the first chance; the Activity handling runs only when the delegate
        // returns false.
        return delegate.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return delegate.onKeyLongPress(keyCode, event) || super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Reached through DefaultHardwareBackBtnHandler when the React side does not handle back;
        // it goes straight to Activity, so the delegate is not asked again.
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!delegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
