package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Looper;

import com.base.apm.Skynet;
import com.base.bgcplugin.framework.HookInstrumentation;
import com.base.bgcplugin.framework.PluginFramework;
import com.base.featureflag.FeatureFlagsAPI;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.heartBeat.data.HeartBeatManager;
import com.calvalio.base.heartBeat.database.HeartBeanDao;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.common_interface.thread.ConfigPollThread;
import com.calvalio.common_interface.thread.RoleReportThread;
import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUserDialogUtils;
import com.ixtano.hc.u.HCUtils;
import com.ixtano.hc.u.ThreadManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AppContext;
import unnamed.ArchiveManager;

/**
 * The game's Application in tests (Robolectric uses a "Test" + name class when there is one): the
 * game's own start, then the instrumentation that the plugin framework swapped in is handed back,
 * since Robolectric owns it. Robolectric keeps statics from test to test, so each test starts the
 * game as a new process would: the SDK's stores read this test's (empty) preferences, no sign key
 * has come with a config yet (nor any config, nor feature flags), no player is registered for cloud archives, the HC facade, its channel
 * and its dialogs are made and started again, and the facade holds no config, user, permission list or
 * progress dialog yet, nor a started game (which the heartbeat waits for), and BSDK has no requests
 * queued. The game's process ends with its test (Robolectric terminates the application then): see
 * endProcess.
 */
public class TestGameApplication extends GameApplication {
    /** Whether a class is the program's (see isProgram). */
    private static final Map<String, Boolean> PROGRAM = new ConcurrentHashMap<>();

    @Override
    public void onCreate() {
        // The game's own start runs first, so whatever it swaps in for the instrumentation is in
        // place before the check below.
        super.onCreate();
        Instrumentation current = ActivityThread.currentActivityThread().getInstrumentation();
        // Only a HookInstrumentation is handed back; any other instrumentation is left as it is.
        // Its origin goes back to Robolectric, which owns it.
        if (current instanceof HookInstrumentation) {
            HookInstrumentation hook = (HookInstrumentation) current;
            PluginFramework.resetInstrumentation(hook.origin, hook.originCallback);
        }
        // This runs after the instrumentation is handed back, so a test's first step sees the
        // state of a new process.
        startAfresh(this);
    }

    @Override
    public void onTerminate() {
        // The process ends before the application's own teardown, so nothing the game started runs
        // on into the next test.
        endProcess();
        super.onTerminate();
    }

    /**
     * The game's process ends (at its test's end, or when a test starts the game again), so that nothing it
     * asked for is handled in the next test: its monitors and heartbeat stop; what it has in flight is answered and
     * handled on the main thread (see settle); then BSDK's heartbeat and request senders, which loop forever and
     * heed no interrupt, and the program's Timers that wait to run a task are stopped, what they had sent is
     * handled, and a new process's pools take BSDK's place.
     */
    public static void endProcess() {
        // A test may end without Skynet ever having been installed.
        if (Skynet.isInstalled()) {
            Skynet.with().stopAllPlugins();
        }
        // The heartbeat stops before settling, so settle never waits on its next beat.
        HeartBeatManager.getInstance().appDestroy(null);
        try {
            // In-flight calls are answered and their callbacks run on the main thread before the
            // pools go, so no reply is cut off.
            settle();
            ThreadManager pools = ThreadManager.getInstance();
            // shutdownNow interrupts the pool workers. These pools can't be reused afterwards, so
            // new pools are put in below.
            pools.getFixedPoolThread().shutdownNow();
            pools.getSinglePoolThread().shutdownNow();
            // Senders and waiting Timers ignore interrupts, so only stop() ends them. The join
            // waits at most 2 s for each one.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (isSenderOrTimer(thread)) {
                    thread.stop();
                    thread.join(2000);
                }
            }
            // This second pass handles what the stopped senders had already sent.
            settle();
            // A new ThreadManager builds new pools. Its fields are copied into the existing
            // instance, so every holder of getInstance() gets live pools. The names must match
            // ThreadManager's fields, or the exception below ends the test.
            ThreadManager fresh = new ThreadManager();
            for (String name : new String[]{"fixedPool", "singlePool"}) {
                Field f = ThreadManager.class.getDeclaredField(name);
                f.setAccessible(true);
                f.set(pools, f.get(fresh));
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            // A failure here fails the test outright instead of leaving threads running into the
            // next one.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main thread until (up to 20 s) no other thread has work in flight (the program's code, or an OkHttp
     * call) and the main thread has nothing due, five times in a row. A thread that retries an activation or a role
     * report until one succeeds is told to stop after its round. A thread asleep in the program's code (a retry
     * or a poll that waits for its next round; not the stand-in server's) is woken, so that its round comes now.
     */
    private static void settle() throws InterruptedException {
        // The 20 s cap means a thread that never goes quiet is reported, not waited on forever.
        long end = System.currentTimeMillis() + 20000;
        // This starts as non-null, so if the deadline passes before any pass runs, the end still
        // reports work in flight.
        String busy = "";
        // It takes five quiet passes in a row, 10 ms apart. A callback that starts new work resets
        // the count: quiet 1, 2, then one busy pass brings it back to 0.
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            // Null means no busy thread has been found in this pass yet.
            busy = null;
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                StackTraceElement[] stack = entry.getValue();
                // Senders and Timers loop forever, so counting them would keep the count from ever
                // reaching five; endProcess stops them instead. Poll and report threads are told
                // to stop after their current round instead of retrying until one succeeds.
                if (thread == Thread.currentThread() || isSenderOrTimer(thread)) {
                    continue;
                } else if (thread instanceof ConfigPollThread) {
                    ((ConfigPollThread) thread).running = false;
                } else if (thread instanceof RoleReportThread) {
                    ((RoleReportThread) thread).running = false;
                }
                for (StackTraceElement frame : stack) {
                    // A thread is busy if it is in an OkHttp async call or in a frame of a class
                    // compiled into target/classes. One such frame is enough.
                    if (frame.getClassName().startsWith("okhttp3.RealCall$AsyncCall") || isProgram(frame)) {
                        busy = thread.getName() + " at " + frame;
                        if (stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().equals("sleep")
                                && !"stand-in-server".equals(thread.getName())) {
                            thread.interrupt();
                        }
                        break;
                    }
                }
            }
            // The main looper must also have nothing due. A message that is due later keeps the
            // count at 0 until it has run.
            quiet = busy == null && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
        if (busy != null) {
            // This is only a warning: the test goes on, and the thread and frame are named.
            System.err.println("[test] the game's process ends with work in flight: " + busy);
        }
    }

    /** BSDK's senders, or a Timer (of the program: Timer-n) that waits to run a task. */
    private static boolean isSenderOrTimer(Thread thread) {
        // && binds tighter than ||. A thread named hc-sdk counts in any state; a Timer- thread
        // counts only while TIMED_WAITING, not while it runs a task.
        return "hc-sdk".equals(thread.getName()) || thread.getName().startsWith("Timer-") && thread.getState() == Thread.State.TIMED_WAITING;
    }

    /** A frame of a class of target/classes: the program, its stand-ins and the example game. */
    private static boolean isProgram(StackTraceElement frame) {
        // Results are cached per class name, since every frame of every thread is checked on each
        // pass. For example, a.b.C$D maps to target/classes/a/b/C$D.class, relative to the working
        // directory.
        return PROGRAM.computeIfAbsent(frame.getClassName(), t -> new File("target/classes", t.replace('.', '/') + ".class").isFile());
    }

    /** The process-wide state of a new process of the game (also for a test that starts the game again). */
    public static void startAfresh(Application app) {
        // This is set first, so the stores reset below read this test's application and its empty
        // preferences.
        CommonUtils.setApplication(app);
        AppContext.getInstance().setSigning(null, null);
        ArchiveManager.getInstance().setConfig(null, null, null);
        HeartBeanDao.sInstance = null;
        GSCBaseConfig.getInstance().configResModel = null;
        // Each existing line list goes back to the single common host, dropping lines an earlier
        // test added or reordered. The map's keys are kept.
        for (LinkedList<String> lines : GSCBaseConfig.getInstance().netLines.values()) {
            lines.clear();
            lines.add(CommonInterface.HOST_COMMON_BUSINESS);
        }
        // This is true at a fresh start; a fetched config can turn it off.
        HCUtils.isUseThirdSDK = true;
        HCUtils.setPermissionList(new ArrayList<>());
        HCUtils.setConfigModel(null);
        HCUtils.setUserModel(null);
        HCUtils.setIsStart(false);
        HCUtils.mHcProgressDialog = null;
        try {
            // Each row holds a class, a static field name and that field's value in a new process.
            // The fields are set by reflection, and a renamed field fails every test through the
            // exception below.
            for (Object[] field : new Object[][]{{HC.class, "hc", null}, {BSDK.class, "isInitSDK", false},
                    {BSDK.class, "mRequestModels", new ArrayList<>()},
                    {HCUserDialogUtils.class, "instance", null}, {FeatureFlagsAPI.class, "flags", null}}) {
                Field f = ((Class<?>) field[0]).getDeclaredField((String) field[1]);
                f.setAccessible(true);
                f.set(null, field[2]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
