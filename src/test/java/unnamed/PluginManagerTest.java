/*
 * Robolectric tests for the plugin host. A debug broadcast stages or removes a plugin APK in the
 * plugin directory, and the next host start installs and loads the staged plugin. Intents aimed at
 * plugin activities are rewritten to host stub activities. Single-mode stubs stay assigned until
 * their activity is destroyed. Each test needs a fresh `PluginManager` singleton. The APK tests
 * also need aapt on the path and the framework resources at the fixed path shown, because the
 * plugin APK is built by running that tool.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.base.bgcplugin.broadcast.DebugPluginReceiver;
import com.base.bgcplugin.framework.HookInstrumentation;
import com.base.bgcplugin.framework.InstalledPluginManager;
import com.base.bgcplugin.framework.LoadedPlugin;
import com.base.bgcplugin.framework.PluginFramework;
import com.base.bgcplugin.framework.StubActivityInfo;
import com.calvalio.pub.GSCPubCommon;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import dalvik.system.DexClassLoader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private Application app;

    @Before
    public void setUp() {
        // `PluginManager.instance` is cleared so that each test builds its own manager rather than
        // reusing one from an earlier test. Storage read access is granted up front because the
        // debug receiver ignores the broadcast without it, as the second test shows.
        app = RuntimeEnvironment.getApplication();
        PluginManager.instance = null;
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** An APK made by aapt from a small manifest, with a native library added. */
    static File pluginApk(File dir, String name) throws Exception {
        // The manifest declares one singleTask activity with an implicit OPEN intent-filter. The
        // first test relies on both: the filter resolves the intent, and the launch mode picks a
        // SingleTask stub.
        Files.writeString(new File(dir, "AndroidManifest.xml").toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " package=\"com.example.plugin\"><application><activity android:name=\".MainActivity\" android:launchMode=\"singleTask\">"
                + "<intent-filter><action android:name=\"com.example.plugin.OPEN\"/><category android:name=\"android.intent.category.DEFAULT\"/>"
                + "</intent-filter></activity></application></manifest>");
        new File(dir, "lib/armeabi").mkdirs();
        // The library's content is never parsed. The test checks only that the file is extracted
        // into the installed plugin's lib directory.
        Files.writeString(new File(dir, "lib/armeabi/libdemo.so").toPath(), "ELF");
        File apk = new File(dir, name);
        // `aapt package` builds the APK from the manifest alone. `aapt add` then stores the
        // library under its `lib/armeabi` path inside the archive.
        run(dir, "aapt", "package", "-f", "-M", "AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", name);
        run(dir, "aapt", "add", name, "lib/armeabi/libdemo.so");
        return apk;
    }

    private static void run(File dir, String... command) throws Exception {
        // A non-zero exit code from the tool fails the test at once. `inheritIO` sends the tool's
        // own output to the test log.
        assertEquals(0, new ProcessBuilder(command).directory(dir).inheritIO().start().waitFor());
    }

    /**
     * The host's start as the game's Application makes it (GSCPubCommon.applicationAttach, which starts
     * PluginManager). Its last step hooks the runtime, which Robolectric owns: its activity-manager
     * singleton holds nothing to wrap, so that hook fails and is recorded, and the replaced
     * instrumentation is put back for Robolectric.
     */
    private PluginManager startHost() throws Exception {
        GSCPubCommon.applicationAttach(app);
        // The framework swapped in its own instrumentation during attach, so the original one and
        // its callback are restored. Later activity building in Robolectric then runs against the
        // original objects.
        HookInstrumentation hook = (HookInstrumentation) PluginFramework.pluginInstrumentation;
        PluginFramework.resetInstrumentation(hook.origin, hook.originCallback);
        PluginManager manager = PluginManager.getInstance();
        // The recorded hook failure is asserted so that a start which never reached its last step
        // is not taken for a successful one.
        assertTrue(manager.errorRecorder.errors.stream().anyMatch(e -> "hook SystemServices".equals(e.getMessage())));
        return manager;
    }

    @Test
    public void debugBroadcastDropsAPluginThatTheNextStartInstallsAndLoads() throws Exception {
        startHost();
        File pluginDir = PluginStorage.getInstance().getPluginDir();
        File stale = new File(pluginDir, "gsc_rn_plugin-old.apk");
        Files.writeString(stale.toPath(), "old");
        // A stale APK whose name starts with the same package name is placed in the plugin
        // directory, so the broadcast's cleanup can be observed.
        File apk = pluginApk(Files.createTempDirectory(app.getExternalCacheDir().toPath(), "plugin").toFile(), "gsc_rn_plugin.apk");

        // the developer's adb shell, which holds DUMP, sends it
        shadowOf(app).grantPermissions(Manifest.permission.DUMP);
        app.sendBroadcast(new Intent(app.getPackageName() + ".debug.action.INSTALL_PLUGIN")
                .putExtra("path", apk.getPath()).putExtra("package_name", "gsc_rn_plugin"));
        // Broadcast delivery is queued on the main looper, so it has to be idled before the
        // effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Installing through the broadcast deleted the stale file. It also staged the new APK,
        // which the resolver reads back by its manifest package rather than by the `package_name`
        // extra.
        assertFalse(stale.exists());
        List<PluginApk> waiting = PluginFramework.resolveDebugPlugins(pluginDir);
        assertEquals(1, waiting.size());
        assertEquals("com.example.plugin", waiting.get(0).packageName);

        // Clearing the singleton simulates the next app start. That start picks up the staged APK
        // and installs it.
        PluginManager.instance = null;
        PluginManager manager = startHost();
        PluginInfo plugin = manager.getPlugin("gsc_rn_plugin");
        assertEquals("com.example.plugin", plugin.getApplication().getPackageName());
        InstalledPluginManager installed = manager.installedPluginManager;
        LoadedPlugin loaded = installed.getLoadedPlugin("com.example.plugin");
        assertTrue(loaded.getClassLoader() instanceof DexClassLoader);
        // Parent delegation returns the host's own class, so host and plugin share one
        // `PluginManager` type.
        assertEquals(PluginManager.class, loaded.getClassLoader().loadClass(PluginManager.class.getName()));
        try {
            loaded.getClassLoader().loadClass("com.example.plugin.MainActivity");
            fail("a JVM runs no dex");
        } catch (ClassNotFoundException expected) {
        }
        assertTrue(new File(((InstalledPlugin) plugin).getLibDir(), "libdemo.so").exists());

        Intent open = new Intent("com.example.plugin.OPEN");
        // `transformIntent` resolves the implicit action against the plugin's intent-filter.
        // `markIntentIfNeeded` then points the component at a host stub chosen by the launch mode
        // and keeps the real class in the `target.activity` extra.
        installed.transformIntent(open);
        installed.markIntentIfNeeded(open);
        assertEquals("com.base.bgcplugin.stub.SingleTask1", open.getComponent().getClassName());
        assertEquals(app.getPackageName(), open.getComponent().getPackageName());
        assertEquals("com.example.plugin.MainActivity", open.getStringExtra("target.activity"));

        installed.removeLoadedPlugin("com.example.plugin");
        Intent again = new Intent().setClassName("com.example.plugin", "com.example.plugin.MainActivity");
        // Once the plugin is unloaded, an explicit intent for its activity is left as it is and
        // gains no extras.
        installed.markIntentIfNeeded(again);
        assertEquals("com.example.plugin", again.getComponent().getPackageName());
        assertNull(again.getExtras());
    }

    @Test
    public void debugBroadcastNeedsItsSenderToHoldDumpAndStorageAccessAndWithoutAPathOnlyRemoves() throws Exception {
        DebugPluginReceiver.init(app);
        File old = new File(PluginStorage.getInstance().getPluginDir(), "com.example.plugin.apk");
        Files.writeString(old.toPath(), "old");
        // The intent has no path extra, so a heard broadcast only deletes the plugin's existing
        // APK and installs nothing.
        Intent remove = new Intent(app.getPackageName() + ".debug.action.INSTALL_PLUGIN").putExtra("package_name", "com.example.plugin");
        app.sendBroadcast(remove);
        shadowOf(Looper.getMainLooper()).idle();
        // With neither DUMP nor storage access granted to the sender, the removal is ignored. The
        // next step grants DUMP but denies storage, and the removal is still ignored. Only with
        // both permissions does the file get deleted.
        assertTrue("only a sender that holds DUMP is heard", old.exists());
        shadowOf(app).grantPermissions(Manifest.permission.DUMP);
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.sendBroadcast(remove);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.exists());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        app.sendBroadcast(remove);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.exists());
    }

    @Test
    public void onlyParsableApksAreDebugPlugins() throws Exception {
        File dir = Files.createTempDirectory("plugins").toFile();
        pluginApk(dir, "good.apk");
        Files.writeString(new File(dir, "broken.apk").toPath(), "not a zip");
        // The unparsable file is skipped, so only the aapt-built APK is counted.
        assertEquals(1, PluginFramework.resolveDebugPlugins(dir).size());
        // Passing a file instead of a directory gives null, not an empty list.
        assertNull(PluginFramework.resolveDebugPlugins(new File(dir, "good.apk")));
    }

    @Test
    public void singleModeActivitiesHoldTheirStubUntilDestroyed() {
        StubActivityInfo stubs = new StubActivityInfo();
        stubs.listenApplication(app);
        android.content.res.Resources.Theme theme = app.getTheme();
        // Standard launch mode always maps to the one shared stub. Single-top activities each get
        // their own numbered stub: p.A keeps SingleTop1 when asked again, and p.B takes
        // SingleTop2.
        assertEquals("com.base.bgcplugin.stub.Standard", stubs.getStubActivity("p.A", ActivityInfo.LAUNCH_MULTIPLE, theme));
        assertEquals("com.base.bgcplugin.stub.SingleTop1", stubs.getStubActivity("p.A", ActivityInfo.LAUNCH_SINGLE_TOP, theme));
        assertEquals("com.base.bgcplugin.stub.SingleTop1", stubs.getStubActivity("p.A", ActivityInfo.LAUNCH_SINGLE_TOP, theme));
        assertEquals("com.base.bgcplugin.stub.SingleTop2", stubs.getStubActivity("p.B", ActivityInfo.LAUNCH_SINGLE_TOP, theme));
        // Destroying an activity that holds no stub releases nothing.
        Robolectric.buildActivity(Activity.class).setup().destroy();
        // A single-instance stub is assigned to the `Activity` class name itself. Destroying the
        // second `Activity` frees that stub, while the stubs held by p.A and p.B remain in
        // `usedStubs`.
        stubs.getStubActivity(Activity.class.getName(), ActivityInfo.LAUNCH_SINGLE_INSTANCE, theme);
        Robolectric.buildActivity(Activity.class).setup().destroy();
        assertEquals(Set.of("p.A", "p.B"), stubs.usedStubs.keySet());
    }
}
