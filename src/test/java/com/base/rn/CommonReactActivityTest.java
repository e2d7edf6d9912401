/*
 * Starts CommonReactActivity under Robolectric with a bundle file and checks the React instance it
 * loads. The first test registers GscReportModule and initialises the core before launching the
 * activity. It then reads the source URL, script and native module from the bridge's current
 * context, and the module name from the root view in the content view. A back press finishes the
 * page. The second test shows that an intent with an empty bundle path makes the activity finish
 * on creation.
 */
package com.base.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.base.rn.module.GscReportModule;
import com.base.rn.page.CommonReactActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BridgeInitializer;
import unnamed.NativeModuleInitializer;

@RunWith(RobolectricTestRunner.class)
public class CommonReactActivityTest {
    @Test
    public void opensTheBundleInTheReactInstanceWithTheReportModule() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the module ahead of initCore and the launch, and the instance is later
        // expected to hold it.
        NativeModuleInitializer.initModules(app, Collections.singletonList(GscReportModule.class));
        NativeModuleInitializer.initCore(app);
        File bundle = File.createTempFile("game", ".bundle");
        // The script text is read back from the instance unchanged.
        Files.writeString(bundle.toPath(), "AppRegistry.registerComponent('GameCenter')");

        CommonReactActivity activity = Robolectric.buildActivity(CommonReactActivity.class,
                CommonReactActivity.createIntent(app, "GameCenter", bundle.getPath(), RnBundleInfo.BundleType.FILE)).setup().get();
        // Lets the main looper run the work queued during setup, after which the React context is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        CatalystInstance instance = BridgeInitializer.getInstance(app).getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
        assertEquals(bundle.getPath(), instance.getSourceURL());
        assertEquals("AppRegistry.registerComponent('GameCenter')", instance.getScript(bundle.getPath()));
        assertEquals("GscReportModule", instance.getNativeModule("GscReportModule").getName());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The root view is the first child of the content view and runs the module named in the
        // intent.
        assertEquals("GameCenter", ((ReactRootView) content.getChildAt(0)).getJSModuleName());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void finishesWithoutItsBundleInfo() {
        CommonReactActivity activity = Robolectric.buildActivity(CommonReactActivity.class,
                CommonReactActivity.createIntent(RuntimeEnvironment.getApplication(), "GameCenter", "", RnBundleInfo.BundleType.ASSERT)).create().get();
        assertTrue(activity.isFinishing());
    }
}
