/*
 * Wires the plugin system into the host process through static state shared by all callers. init
 * stores the host application context and the manager, then runs its steps in order. On API 23 and
 * below it puts an InflaterSysCacheConstructorMap in place of LayoutInflater's sConstructorMap. It
 * then targets ActivityThread's mInstrumentation and its handler's mCallback with a
 * HookInstrumentation, and finally puts a dynamic IActivityManager proxy into the activity manager
 * singleton. A failure in the inflater step is only recorded, while failures in the later two
 * steps roll back through the reset methods and throw HookException, which stops init.
 * readAppCpuAbiInfo works out the app's ABI on a background thread and stores it in appCpuAbi.
 * resolveDebugPlugins wraps the .apk files in a directory.
 */
package com.base.bgcplugin.framework;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.ActivityThread;
import android.app.IActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Singleton;
import android.view.LayoutInflater;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.HookException;
import com.base.bgcplugin.exception.InitializationException;
import com.base.bgcplugin.exception.LoadException;
import com.base.bgcplugin.framework.compatibility.InflaterSysCacheConstructorMap;
import com.base.bgcplugin.utils.Reflector;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.ActivityManagerProxy;
import unnamed.AbiSupport;
import unnamed.ErrorRecorder;
import unnamed.Logger;
import unnamed.PluginApk;
import unnamed.StreamUtil;
import unnamed.ThreadPool;

public class PluginFramework {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts as "armeabi" and keeps that value until deriveApplicationInfoAbi or the background
     * scan sets it; it is atomic because that scan writes it from another thread.
     */
    public static AtomicReference<String> appCpuAbi = new AtomicReference<String>("armeabi");

    /**
     * Application context stored by init; hookSystemServices takes its class loader for the proxy,
     * so it is null-sensitive before init.
     */
    public static Context hostContext;
    /**
     * Read by createInstrumentation, hookSystemServices and resolveDebugPlugins; all of them
     * depend on init having set it.
     */
    public static InstalledPluginManager pluginManager;

    /**
     * Filled lazily by getHostInstrumentation and kept for later calls.
     */
    public static Instrumentation hostInstrumentation;
    /**
     * Assigned only after every step of hookInstrumentation has succeeded.
     */
    public static Instrumentation pluginInstrumentation;

    public static ActivityManagerProxy createActivityManagerProxy(IActivityManager manager, InstalledPluginManager pm) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, pm}, null, changeQuickRedirect, true,
                657, new Class[]{IActivityManager.class, InstalledPluginManager.class}, ActivityManagerProxy.class);
        if (result.isSupported) {
            return (ActivityManagerProxy) result.result;
        }
        return new ActivityManagerProxy(manager, pm);
    }

    public static HookInstrumentation createInstrumentation(Instrumentation originInstrumentation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{originInstrumentation}, null, changeQuickRedirect, true,
                660, new Class[]{Instrumentation.class}, HookInstrumentation.class);
        if (result.isSupported) {
            return (HookInstrumentation) result.result;
        }
        // Uses the static pluginManager rather than a parameter, so calling it before init passes
        // null.
        return new HookInstrumentation(pluginManager, originInstrumentation);
    }

    public static boolean deriveApplicationInfoAbi(ApplicationInfo info) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 654,
                new Class[]{ApplicationInfo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // The Reflector chain on the name primaryCpuAbi yields the value; a null or empty
            // value, or any throwable, returns false and leaves appCpuAbi unchanged.
            String primaryCpuAbi = Reflector.e(info).a("primaryCpuAbi").a();
            if (!TextUtils.isEmpty(primaryCpuAbi)) {
                appCpuAbi.set(primaryCpuAbi);
                Logger.debug("BgcPlugin", "read cpu abi from appInfo : %s", primaryCpuAbi);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static Instrumentation getHostInstrumentation() throws LoadException {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 662, new Class[0],
                Instrumentation.class);
        if (result.isSupported) {
            return (Instrumentation) result.result;
        }
        // On failure nothing is cached, so the next call tries again before throwing LoadException
        // again.
        if (hostInstrumentation == null) {
            try {
                hostInstrumentation = ActivityThread.currentActivityThread().getInstrumentation();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (hostInstrumentation == null) {
                throw new LoadException("can't get host instrumentation...");
            }
        }
        return hostInstrumentation;
    }

    public static InstalledPluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * 实现主app的Instrumentation和Handler.Callback的hook，主要用于启动Activity过程的控制
     *
     * @throws HookException hook过程发生异常
     */
    public static void hookInstrumentation() throws HookException {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 658, new Class[0], void.class).isSupported) {
            return;
        }
        // Declared outside the try so the catch can hand whatever was captured to
        // resetInstrumentation; null values make the reset return early.
        Instrumentation originInstrumentation = null;
        Handler.Callback originCallback = null;
        try {
            ActivityThread currentActivity = ActivityThread.currentActivityThread();
            originInstrumentation = currentActivity.getInstrumentation();

            HookInstrumentation newInstrumentation = createInstrumentation(originInstrumentation);

            Reflector.e(currentActivity).a("mInstrumentation").d(newInstrumentation);

            // The handler comes from ActivityThread's getHandler, and its mCallback field is the
            // second point the new instrumentation is placed on.
            Handler handler = Reflector.e(currentActivity).b("getHandler").a();
            Reflector originCallbackField = Reflector.e(handler).a("mCallback");
            originCallback = originCallbackField.a();

            // The original callback is given to the new instrumentation before mCallback is
            // targeted, so it already holds it when placed on the handler.
            newInstrumentation.setOriginCallback(originCallback);

            originCallbackField.d(newInstrumentation);

            pluginInstrumentation = newInstrumentation;
            Logger.info("BgcPlugin", "hookInstrumentationAndHandler succeed : " + pluginInstrumentation);
        } catch (Throwable e) {
            Logger.error("BgcPlugin", e);
            // Undoes whatever was already applied before rethrowing, so a failed init does not
            // leave half the hook in place.
            resetInstrumentation(originInstrumentation, originCallback);
            throw new HookException("hook instrumentation", e);
        }
    }

    public static void hookLayoutInflater(ErrorRecorder errorRecorder) {
        if (PatchProxy.proxy(new Object[]{errorRecorder}, null, changeQuickRedirect, true, 661,
                new Class[]{ErrorRecorder.class}, void.class).isSupported) {
            return;
        }
        // On API 24 and above the inflater step is skipped entirely.
        if (Build.VERSION.SDK_INT <= 23) {
            try {
                Reflector.a(LayoutInflater.class).a("sConstructorMap").a(null, new InflaterSysCacheConstructorMap());
            } catch (Exception e) {
                Logger.error("BgcPlugin", e);
                // Recorded rather than thrown, so init goes on to the instrumentation and
                // system-service steps.
                errorRecorder.record(new HookException("hook layoutInflater", e));
            }
        }
    }

    public static void hookSomethingUseless() {

    }

    public static void hookSystemServices() throws HookException {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 655, new Class[0], void.class).isSupported) {
            return;
        }
        Singleton<IActivityManager> singleton = null;
        IActivityManager originActivityManager = null;
        IActivityManager proxy = null;
        try {
            // API 26 and above keep the singleton in ActivityManager.IActivityManagerSingleton;
            // older releases keep it in ActivityManagerNative.gDefault.
            if (Build.VERSION.SDK_INT >= 26) {
                singleton = Reflector.a(ActivityManager.class).a("IActivityManagerSingleton").a();
            } else {
                singleton = Reflector.a(ActivityManagerNative.class).a("gDefault").a();
            }

            originActivityManager = singleton.get();

            // The proxy implements IActivityManager, and the ActivityManagerProxy built around the
            // original manager acts as its invocation handler; it is defined in the host context's
            // class loader.
            proxy = (IActivityManager) Proxy.newProxyInstance(hostContext.getClassLoader(),
                    new Class[]{IActivityManager.class},
                    createActivityManagerProxy(originActivityManager, pluginManager));

            Reflector.e(singleton).a("mInstance").d(proxy);

            // The manager is registered only if the singleton now returns this proxy; a mismatch
            // is silent, with neither registration nor exception.
            IActivityManager current = singleton.get();
            if (current == proxy) {
                pluginManager.setActivityManager(proxy);
                Logger.info("BgcPlugin", "hookSystemServices succeed : " + proxy);
            }
        } catch (Exception e) {
            Logger.error("BgcPlugin", e);
            // Restores the original only if the proxy is still the singleton's instance, then
            // rethrows.
            resetSystemServices(singleton, originActivityManager, proxy);
            throw new HookException("hook SystemServices", e);
        }
    }

    /**
     * Synchronized so concurrent callers cannot interleave the hook steps; if hookInstrumentation
     * throws, hookSystemServices never runs, but hostContext and pluginManager stay set.
     */
    public static synchronized void init(Context context, InstalledPluginManager manager, ErrorRecorder errorRecorder) throws HookException {
        if (PatchProxy.proxy(new Object[]{context, manager, errorRecorder}, null, changeQuickRedirect, true, 652,
                new Class[]{Context.class, InstalledPluginManager.class, ErrorRecorder.class}, void.class).isSupported) {
            return;
        }
        // Keeps the application context rather than the passed one, so the static field does not
        // hold on to a shorter-lived context such as an activity.
        hostContext = context.getApplicationContext();
        pluginManager = manager;
        hookLayoutInflater(errorRecorder);
        hookInstrumentation();
        hookSomethingUseless();
        hookSystemServices();
    }

    public static void readAppCpuAbiInfo(final Context hostContext, final ErrorRecorder errorRecorder) {
        if (PatchProxy.proxy(new Object[]{hostContext, errorRecorder}, null, changeQuickRedirect, true, 653,
                new Class[]{Context.class, ErrorRecorder.class}, void.class).isSupported) {
            return;
        }
        // Returns at once; appCpuAbi holds the default until the task finishes, and failures reach
        // errorRecorder rather than the caller.
        ThreadPool.background().execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 665, new Class[0], void.class).isSupported) {
                    return;
                }

                ZipFile apkFile = null;
                try {
                    ApplicationInfo appInfo = hostContext.getApplicationInfo();
                    if (deriveApplicationInfoAbi(appInfo)) {
                        return;
                    }

                    // For an entry such as lib/arm64-v8a/libfoo.so, group 1 is arm64-v8a, the
                    // directory just above the library file.
                    Pattern abiPattern = Pattern.compile("\\S*/(\\S*)/lib\\S*\\.so");
                    apkFile = new ZipFile(appInfo.sourceDir);
                    Enumeration<? extends ZipEntry> entries = apkFile.entries();
                    // Keeps the order in which each ABI directory is first seen and collapses
                    // duplicates.
                    Set<String> abiSet = new LinkedHashSet<String>(8);
                    while (entries.hasMoreElements()) {
                        ZipEntry entry = entries.nextElement();
                        String file = entry.getName();
                        if (file.endsWith(".so")) {
                            Matcher matcher = abiPattern.matcher(file);
                            if (matcher.matches() && matcher.groupCount() > 0) {
                                abiSet.add(matcher.group(1));
                            }
                        } else {
                            // Once any ABI has been found, the first non-.so entry ends the scan,
                            // so only the first run of .so entries in the zip's order is
                            // considered.
                            if (!abiSet.isEmpty()) {
                                break;
                            }
                        }
                    }

                    // The outer loop walks the device ABIs in order, so the first device ABI that
                    // ends some entry wins; with SUPPORTED_ABIS arm64-v8a, armeabi-v7a and abiSet
                    // {armeabi-v7a}, the result is armeabi-v7a.
                    if (AbiSupport.supportsMultiAbi()) {
                        for (String abi : Build.SUPPORTED_ABIS) {
                            for (String entry : abiSet) {
                                if (entry.endsWith(abi)) {
                                    appCpuAbi.set(abi);
                                    Logger.debug("BgcPlugin", "read cpu abi from supported_abis : %s", abi);
                                    return;
                                }
                            }
                        }
                    } else {
                        // Without multi-ABI support, only the single Build.CPU_ABI is matched
                        // against the collected entries.
                        String abi = Build.CPU_ABI;
                        for (String entry : abiSet) {
                            if (entry.endsWith(abi)) {
                                appCpuAbi.set(abi);
                                Logger.debug("BgcPlugin", "read cpu abi from cpu_abi : %s", abi);
                                return;
                            }
                        }
                    }
                    Logger.warn("BgcPlugin", "not found abi from all way");
                    // Thrown so the catch below records it unchanged, as a HookException.
                    throw new HookException("last dance");
                } catch (Throwable e) {
                    // A HookException is recorded as it is; any other throwable is wrapped with a
                    // message.
                    HookException exception = e instanceof HookException
                            ? (HookException) e : new HookException("derive package abi failed", e);
                    errorRecorder.record(exception);
                } finally {
                    // Runs on every path, including the early returns, where apkFile may still be
                    // null.
                    StreamUtil.closeQuietly(apkFile);
                }
            }
        });
    }

    /**
     * Restore instrumentation if failed.
     */
    public static void resetInstrumentation(Instrumentation originInstrumentation, Object originCallback) {
        if (PatchProxy.proxy(new Object[]{originInstrumentation, originCallback}, null, changeQuickRedirect, true, 659,
                new Class[]{Instrumentation.class, Object.class}, void.class).isSupported) {
            return;
        }
        // A null original means the hook failed before capturing anything, so there is nothing to
        // restore.
        if (originInstrumentation == null) {
            return;
        }

        try {
            ActivityThread currentActivity = ActivityThread.currentActivityThread();
            Instrumentation currentInstrumentation = currentActivity.getInstrumentation();
            // Compared by identity: if the original is still in place, both restore steps are
            // skipped.
            if (currentInstrumentation == originInstrumentation) {
                return;
            }

            Reflector.e(currentActivity).a("mInstrumentation").d(originInstrumentation);

            // A null callback means the failure came before the handler callback was read, so only
            // the instrumentation is restored.
            if (originCallback == null) {
                return;
            }

            Handler handler = Reflector.e(currentActivity).b("getHandler").a();
            Reflector originCallbackField = Reflector.e(handler).a("mCallback");
            Object callback = originCallbackField.a();

            // Skips the restore if the handler already holds the original callback.
            if (originCallback == callback) {
                return;
            }
            originCallbackField.d(originCallback);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Restores the original manager only when the singleton still holds this proxy; if something
     * else has replaced it since, it is left alone.
     */
    public static void resetSystemServices(Singleton<IActivityManager> holder, IActivityManager originActivityManager, IActivityManager proxy) {
        if (PatchProxy.proxy(new Object[]{holder, originActivityManager, proxy}, null, changeQuickRedirect, true, 656,
                new Class[]{Singleton.class, IActivityManager.class, IActivityManager.class}, void.class).isSupported) {
            return;
        }
        // Any null means the hook failed before the proxy existed, so nothing was applied.
        if (holder == null || originActivityManager == null || proxy == null) {
            return;
        }

        IActivityManager instance = holder.get();
        if (instance == originActivityManager || instance != proxy) {
            return;
        }

        try {
            Reflector.e(holder).a("mInstance").d(originActivityManager);
        } catch (Exception e) {
            Logger.error("BgcPlugin", e);
        }
    }

    public static List<PluginApk> resolveDebugPlugins(File directory) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{directory}, null, changeQuickRedirect, true, 663,
                new Class[]{File.class}, List.class);
        if (result.isSupported) {
            return (List<PluginApk>) result.result;
        }
        // A path that is not a directory gives null, while an unreadable directory gives an empty
        // list, so callers can tell the two apart.
        if (!directory.isDirectory()) {
            return null;
        }
        List<PluginApk> debugPlugins = new ArrayList<PluginApk>(8);
        // listFiles() returns null if the directory cannot be read; an empty list is returned then.
        File[] files = directory.listFiles();
        if (files == null) {
            return debugPlugins;
        }
        for (File plugin : files) {
            // Only names ending in ".apk" are wrapped; one whose PluginApk construction fails is
            // printed and skipped, and the rest still load.
            if (plugin.getName().endsWith(".apk")) {
                try {
                    PluginApk apk = new PluginApk(pluginManager, plugin);
                    debugPlugins.add(apk);
                } catch (InitializationException e) {
                    e.printStackTrace();
                }
            }
        }

        return debugPlugins;
    }

}
