/*
 * Installs a plugin from a PluginInfo: run builds and initializes an InstalledPlugin, installs its
 * install file into its optimized directory, then registers the plugin file with its lib
 * directory. install picks interpret or non-interpret mode, and its listener retries once in
 * non-interpret mode when an interpret install fails. run, install, onStart and onFailed first
 * offer their arguments to PatchProxy and return the patched result instead of running their own
 * body when it is supported.
 */
package com.base.bgcplugin.framework;

import android.os.SystemClock;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.bgcplugin.exception.PluginException;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;

import unnamed.DeviceCheck;
import unnamed.InstalledPlugin;
import unnamed.PluginInfo;
import unnamed.PluginInstaller;
import unnamed.PluginRegistry;
import unnamed.PluginWorker;

/**
 *安装插件：
 *
 *    1、新建InstalledPlugin并初始化；
 *    2、install：以解释模式或非解释模式安装插件，解释模式失败时以非解释模式重试；
 *    3、注册到PluginRegistry
 *
 *
 */
public class InstallPluginWorker implements PluginWorker {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final InstalledPluginManager pluginManager;

    /**
     * Replaced on each call to run; null until run has been called, and returned by
     * installedPlugin().
     */
    public InstalledPlugin installedPlugin;

    public InstallPluginWorker(InstalledPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public boolean run(Object obj) throws PluginException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 581,
                new Class[]{Object.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // obj must be a PluginInfo, otherwise this cast throws ClassCastException.
        return run((PluginInfo) obj);
    }


    public boolean run(PluginInfo pluginInfo) throws PluginException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{pluginInfo}, this, changeQuickRedirect, false, 579,
                new Class[]{PluginInfo.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //新建已安装插件
        installedPlugin = new InstalledPlugin(pluginManager);
        //对新建的插件进行初始化
        installedPlugin.init(pluginInfo);
        // Interpret mode only when the device supports it and compiling is not disabled; e.g.
        // supported but disabled gives false, so install runs once in non-interpret mode with no
        // retry.
        boolean useInterpret = DeviceCheck.isInterpretSupported()
                && !DeviceCheck.isCompileDisabled();
        //安装已安装插件
        install(installedPlugin.getInstallFile(),
                installedPlugin.getOptimizedDir(),
                useInterpret);
        // 注册插件
        PluginRegistry.register(pluginInfo.getPluginFile(),
                installedPlugin.getLibDir());
        // Returns true whenever no exception is thrown and no patch takes over.
        return true;
    }

    //执行安装，解释模式失败时以非解释模式重试
    private void install(File src, File dst, final boolean interpret) {
        // The boolean travels as a Byte 1 or 0 in the argument array while the declared type stays
        // boolean.class.
        if (PatchProxy.proxy(new Object[]{src, dst, new Byte(interpret ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 580, new Class[]{File.class, File.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        PluginInstaller.install(src, dst, interpret, new PluginInstaller.InstallListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            //startTs记录开始时间
            public long startTs;

            @Override
            public void onStart(File src, File dst) {
                if (PatchProxy.proxy(new Object[]{src, dst}, this, changeQuickRedirect, false, 582,
                        new Class[]{File.class, File.class}, void.class).isSupported) {
                    return;
                }
                // Elapsed-realtime counts from boot and is unaffected by wall-clock changes.
                startTs = SystemClock.elapsedRealtime();
            }

            @Override
            public void onFailed(File src, File dst, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{src, dst, throwable}, this, changeQuickRedirect, false, 583,
                        new Class[]{File.class, File.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // Only an interpret-mode failure retries, with the same src and dst, non-interpret
                // mode and a null listener, so no further retry follows here.
                if (interpret) {
                    PluginInstaller.install(src, dst, false, null);
                }
            }

            @Override
            public void onSuccess(File src, File dst, String msg) {

            }
        });
    }

    /**
     * Returns the InstalledPlugin from the latest run as a PluginInfo, or null before any run.
     */
    public PluginInfo installedPlugin() {
        return installedPlugin;
    }
}
