/*
 * Tracks the plugins loaded into the host app, keyed by package name, and answers activity,
 * service, provider and receiver lookups by asking each loaded plugin in turn. Activity intents
 * aimed at a plugin go through markIntentIfNeeded, which stores the real target in extras and
 * categories and then points the intent at a host stub activity chosen from launch mode and theme.
 * transformIntent works the other way, sending an implicit or host-package intent to a plugin
 * activity that resolves it. Running plugin services, their counters and bound connections sit in
 * plain maps whose updates lock mServices or mBoundServices.
 */
package com.base.bgcplugin.framework;

import android.app.Application;
import android.app.IActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.base.bgcplugin.exception.FileDirCreateException;
import com.base.bgcplugin.exception.InitializationException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DirUtil;
import unnamed.IntentUtil;

/*
* 是已经加载的插件管理
* 对外提供插件组件的解析与查询
*/

public class InstalledPluginManager {

    //Activity的 占位符
    public final StubActivityInfo stubActivityInfo = new StubActivityInfo();
    //宿主的context

    public final Context mHostContext;

    //宿主包名
    public final String hostPackageName;

    /**
     * Obtained from DirUtil in the constructor, which throws if the directory cannot be ensured.
     */
    public final File pluginWorkDir;

    //已加载的插件
    public final Map<String, LoadedPlugin> mLoadedPlugins = new ConcurrentHashMap<>();

    //已记录的插件service
    public final Map<ComponentName, Service> mServices = new HashMap<>();

    //绑定的连接及其intent
    public final Map<IBinder, Intent> mBoundServices = new HashMap<>();

    /**
     * Keyed by the Service instance, not the component; a counter is created at zero in
     * rememberService and dropped in forgetService.
     */
    public final Map<Service,AtomicInteger> mServiceCounters =new HashMap<>();

    public final String signature;

    /**
     * Stays null until setActivityManager is called.
     */
    public IActivityManager activityManager;

    /**
     * Steps run in order: store the context and signature, read the host package, then get and
     * ensure the work directory, throwing FileDirCreateException on failure.
     */
    public InstalledPluginManager( Context context, String signature) throws InitializationException {
        mHostContext = context;
        this.signature = signature;

        //获得宿主的包名
        hostPackageName = mHostContext.getPackageName();

        pluginWorkDir = DirUtil.getDir(mHostContext, "pp");

        final File file = pluginWorkDir;
        if (!DirUtil.ensureDir(file)) {
            throw new FileDirCreateException(file);
        }

        // Stub activity info only listens to the application when an Application is passed; any
        // other context skips this.
        if (context instanceof Application) {
            stubActivityInfo.listenApplication((Application) context);
        }
    }

    //设置 activityManager
    public void setActivityManager(IActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public IActivityManager getActivityManager() {
        return activityManager;
    }


    public Context getHostContext() {
        return mHostContext;
    }

    public File getPluginWorkDir() {
        return pluginWorkDir;
    }

    public String getSignature() {
        return signature;
    }

    //添加已经加载的插件
    public void addLoadedPlugin(LoadedPlugin loadedPlugin) {
        // The plugin's package name becomes the key, so a null name would make the put throw.
        mLoadedPlugins.put(loadedPlugin.getPackageName(), loadedPlugin);
    }

    //移除已经加载的插件
    public void removeLoadedPlugin(String packKageName) {
        mLoadedPlugins.remove(packKageName);
    }

    //通过包名获得插件
    public LoadedPlugin getLoadedPlugin(String packageName) {
        return mLoadedPlugins.get(packageName);
    }

    //获得插件
    public LoadedPlugin getLoadedPlugin(ComponentName componentName) {
        // A null component gives null instead of a lookup.
        if (componentName == null) return null;
        //通过包名获得插件
        return getLoadedPlugin(componentName.getPackageName());
    }

    //获得插件
    public LoadedPlugin getLoadedPlugin(Intent intent) {
        // The component comes from IntentUtil and goes to the ComponentName overload, which
        // returns null for a null component.
        return getLoadedPlugin(IntentUtil.resolveComponent(intent));
    }

    //目标是插件时，标记intent并替换成占位Activity
    public void markIntentIfNeeded(Intent intent) {
        // Implicit intents have no component and are left untouched.
        if (intent.getComponent() == null) {
            return;
        }

        String targetPackageName = intent.getComponent().getPackageName();
        String targetClassName = intent.getComponent().getClassName();
        LoadedPlugin loadedPlugin = getLoadedPlugin(targetPackageName);
        // Intents for the host itself or for a package that is not loaded stay as they are, so
        // only loaded plugin targets get rewritten.
        if (targetPackageName.equals(mHostContext.getPackageName()) || loadedPlugin == null) { //意味着，本次启动不是插件
            return;
        }
        // Extras are unmarshalled with the plugin's class loader, so Parcelable classes defined in
        // the plugin can be read.
        intent.setExtrasClassLoader(loadedPlugin.getClassLoader());
        intent.putExtra("isPlugin", true);
        intent.putExtra("target.package", targetPackageName);
        intent.putExtra("target.activity", targetClassName);

        // Target package and class travel as categories too; for
        // com.example.p/com.example.p.MainActivity the class category is
        // "com.bgc:tc:com.example.p.MainActivity".
        intent.addCategory("com.bgc:tp:" + targetPackageName);
        intent.addCategory("com.bgc:tc:" + targetClassName);
        intent.addCategory("com.bgc:pkg:" + targetPackageName);

        //将intent的中的class进行转换
        dispatchStubActivity(intent);
    }

    //将intent的中的class进行转换
    private void dispatchStubActivity(Intent intent) {
        ComponentName componentName = intent.getComponent();
        String targetClassName = intent.getComponent().getClassName();
        //通过intent找到 一个插件
        LoadedPlugin loadedPlugin = getLoadedPlugin(intent);
        //通过Componentname 找到ActivityInfo
        ActivityInfo activityInfo = loadedPlugin.getActivityInfo(componentName);
        // The plugin must declare the target activity, otherwise starting it fails with a
        // RuntimeException.
        if (activityInfo == null) {
            throw new RuntimeException("can not find " + componentName);
        }

        final int themeResId = activityInfo.theme;
        //这里获得启动的模式
        int s = activityInfo.launchMode;
        // The theme is built from the plugin's Resources so the plugin's theme id resolves against
        // plugin resources rather than the host's.
        Resources.Theme resTheme = loadedPlugin.getResources().newTheme();

        //应用插件Activity的主题
        resTheme.applyStyle(themeResId, true);
        //获得一个占位用的Stub Activity
        String stubActivity = stubActivityInfo.getStubActivity(targetClassName, s, resTheme);
        //这里进行Activity 替换
        Log.i("BgcPlugin", String.format("dispatchStubActivity,[%s -> %s]", targetClassName, stubActivity));
        // From here the component is the host package plus the stub class; the real target is kept
        // only in the extras and categories added earlier.
        intent.setClassName(mHostContext, stubActivity);
    }


    //是否没有已加载的插件
    private boolean loadedPluginEmpty() {
        return mLoadedPlugins.isEmpty();
    }

    //目标是已加载的插件时，将intent的包名重置为宿主包名
    private void resetIntentPackageName(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return;
        }
        String targetPackageName = componentName.getPackageName();//启动的包名
        // Host-package components need no change.
        if (TextUtils.equals(targetPackageName, hostPackageName)) {//已是宿主自己的包名
            return;
        }
        //判断packageName 存在 已经加载的插件
        LoadedPlugin loadedPlugin = mLoadedPlugins.get(targetPackageName);
        // Packages that are not loaded plugins are left alone.
        if (loadedPlugin == null) {
            return;
        }
        //更新启动的类 重新设置启动的活动名与包名
        intent.setComponent(new ComponentName(hostPackageName, componentName.getClassName()));
    }


    //记录绑定的连接与其intent
    public void addIServiceConnection(IBinder iBinder, Intent intent) {
        // HashMap is not thread-safe, so each add and remove locks the map.
        synchronized (mBoundServices) {
            mBoundServices.put(iBinder, intent);
        }
    }

    //删除iBinder 与启动 service的意图
    public Intent removeIServiceConnection(IBinder iBinder) {
        synchronized (mBoundServices) {
            return mBoundServices.remove(iBinder);
        }
    }

    //记录组件对应的service，并为其创建计数
    public void rememberService(ComponentName componentName, Service service) {
        // Both maps change under the one lock on mServices; remembering a component again replaces
        // its service and gives the new instance a counter at zero.
        synchronized (mServices) {
            mServices.put(componentName, service);
            mServiceCounters.put(service,new AtomicInteger(0));
        }
    }

    //移除组件对应的service及其计数
    public Service forgetService(ComponentName componentName) {
        synchronized (mServices) {
            // When nothing was recorded, remove returns null and the counter removal becomes a
            // null-key removal.
            Service remove = mServices.remove(componentName);
            mServiceCounters.remove(remove);
            return remove;
        }
    }

    //获得组件对应的service
    public Service getService(ComponentName componentName) {
        // Reads without taking the mServices lock.
        return mServices.get(componentName);
    }

    /**
     * Returns null for a service that was never remembered or has been forgotten.
     */
    public  AtomicInteger getServiceCounter(Service service){
        return mServiceCounters.get(service);
    }

    public boolean isServiceAvailable(ComponentName componentName) {
        return mServices.containsKey(componentName);
    }

    //将intent中的包名信息 进行更新
    public void transformIntent(Intent intent) {
        // A plugin-targeted component first becomes hostPkg/com.example.p.A; since it now names
        // the host package, a plugin activity that resolves the intent then sets the component to
        // its own package and name.
        resetIntentPackageName(intent);
        ComponentName componentName = intent.getComponent();
        if (componentName == null || componentName.getPackageName().equals(hostPackageName)) {

            //在插件中解析Activity
            ResolveInfo resolveInfo = resolveActivity(intent);
            // When no plugin resolves the intent, the component stays as reset above.
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                //intent设置插件中的包名信息
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            }
        }
    }

    //在已加载的插件中解析Activity
    public ResolveInfo resolveActivity(Intent intent) {
        // Returns at once when no plugin is loaded.
        if (loadedPluginEmpty()) {
            return null;
        }
        // ConcurrentHashMap has no defined iteration order, so if several plugins resolve the
        // intent, which one is returned is not fixed.
        for (LoadedPlugin value : mLoadedPlugins.values()) {
            ResolveInfo resolveInfo = value.resolveActivity(intent, 0);
            if (resolveInfo != null) {
                return resolveInfo;
            }
        }
        return null;
    }

    //在已加载的插件中解析Service
    public ResolveInfo resolveService(Intent intent) {
        // Same first-match search as resolveActivity, with flags 0 passed to each plugin.
        if (loadedPluginEmpty()) {
            return null;
        }
        for (LoadedPlugin value : mLoadedPlugins.values()) {
            ResolveInfo resolveInfo = value.resolveService(intent, 0);
            if (resolveInfo != null) {
                return resolveInfo;
            }
        }
        return null;
    }
    //在已加载的插件中查找ContentProvider
    public ProviderInfo resolveContentProvider(String authority, int flags) {
        // No empty check is needed; an empty map skips the loop and returns null.
        for (LoadedPlugin value : mLoadedPlugins.values()) {
            ProviderInfo providerInfo = value.resolveContentProvider(authority, flags);
            if (providerInfo != null) {
                return providerInfo;
            }
        }
        return null;
    }

    //收集所有插件中的广播接收者
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        // Matches from every plugin are concatenated; the list is never null and is empty when
        // nothing matches.
        List<ResolveInfo> result = new ArrayList<>();
        for (LoadedPlugin value : mLoadedPlugins.values()) {
            List<ResolveInfo> resolveInfos = value.queryBroadcastReceivers(intent, flags);
            if (resolveInfos != null && resolveInfos.size() > 0) {
                result.addAll(resolveInfos);
            }
        }
        return result;

    }

    //查看所有已加载的插件活动进行解析
    public List<ResolveInfo> queryIntentActivities(Intent intent) {
        // Collects activity matches from all loaded plugins into one list, empty when none match.
        List<ResolveInfo> result = new ArrayList<>();
        for (LoadedPlugin loadedPlugin : mLoadedPlugins.values()) {
            List<ResolveInfo> resolveInfos = loadedPlugin.queryIntentActivities(intent);

            if (resolveInfos != null && resolveInfos.size() > 0) {
                result.addAll(resolveInfos);
            }
        }
        return result;
    }

    //查看所有已加载的插件服务进行解析
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        // Same collection for services, passing the caller's flags through to each plugin.
        List<ResolveInfo> result = new ArrayList<>();
        for (LoadedPlugin loadedPlugin : mLoadedPlugins.values()) {
            List<ResolveInfo> resolveInfos = loadedPlugin.queryIntentServices(intent, flags);

            if (resolveInfos != null && resolveInfos.size() > 0) {
                result.addAll(resolveInfos);
            }
        }
        return result;
    }

}
