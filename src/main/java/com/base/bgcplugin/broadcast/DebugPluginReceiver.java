/*
 * Registers a receiver at runtime for a package-prefixed install action that only senders holding
 * the DUMP permission can deliver. Each broadcast replaces plugin files in the plugin storage
 * directory. It first checks read access to external storage, then deletes every stored file whose
 * name starts with the given package name, then copies the file at the given path into that
 * directory. init must run before any broadcast can arrive.
 */
package com.base.bgcplugin.broadcast;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

import unnamed.DirUtil;
import unnamed.Logger2;
import unnamed.PluginStorage;

public class DebugPluginReceiver extends BroadcastReceiver {

    /**
     * Only a suffix; init prepends the app's package name, so "com.example" listens for
     * "com.example.debug.action.INSTALL_PLUGIN".
     */
    public static final String ACTION_INSTALL_PLUGIN = ".debug.action.INSTALL_PLUGIN";
    public static final String KEY_PLUGIN_PATH = "path";
    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String TAG = "DebugPluginReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init(Context context) {
        // When the proxy result reports isSupported, the call is handled there and registration is
        // skipped.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 532, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        String packageName = context.getPackageName();
        IntentFilter filter = new IntentFilter();
        filter.addAction(packageName + ACTION_INSTALL_PLUGIN);
        // A null handler means onReceive runs on the main thread, so the copy below runs there
        // too.
        context.registerReceiver(new DebugPluginReceiver(), filter, Manifest.permission.DUMP, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 533, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        //检查权限
        if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "插件安装失败，没有外部存储读权限", Toast.LENGTH_SHORT).show();
            return;
        }
        //删除所有该包名的插件
        File targetDir = PluginStorage.getInstance().getPluginDir();
        // Matching is by prefix, so "com.a" also selects "com.ab.apk".
        final String packageName = intent.getStringExtra(KEY_PACKAGE_NAME);
        File[] files = targetDir.listFiles(new FilenameFilter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean accept(File dir, String filename) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{dir, filename}, this, changeQuickRedirect, false, 534, new Class[]{File.class, String.class}, Boolean.TYPE);
                // The proxy's answer wins when supported; otherwise the prefix test decides.
                return proxy.isSupported ? (Boolean) proxy.result : filename.startsWith(packageName);
            }
        });
        // Deletion happens before the path is checked, so a broadcast with no path still removes
        // the old plugins.
        for (int i = 0; i < files.length; i++) {
            files[i].delete();
        }

        //复制插件
        String pluginPath = intent.getStringExtra(KEY_PLUGIN_PATH);
        Logger2.log(TAG, "plugin path--->", pluginPath);
        if (TextUtils.isEmpty(pluginPath)) {
            Toast.makeText(context, "没有插件路径", Toast.LENGTH_SHORT).show();
            return;
        }
        // "/sdcard/p/demo.apk" gives "demo.apk"; with no separator lastIndexOf returns -1 and the
        // whole string is kept.
        String pluginName = pluginPath.substring(pluginPath.lastIndexOf(File.separator) + 1);
        Logger2.log(TAG, "plugin name--->", pluginName);
        File source = new File(pluginPath);
        try {
            DirUtil.copyFile(source, new File(targetDir, pluginName));
            Logger2.log(TAG, "plugin", "copy complete");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
