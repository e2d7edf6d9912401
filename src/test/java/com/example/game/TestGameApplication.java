package com.example.game;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Instrumentation;

import com.base.bgcplugin.framework.HookInstrumentation;
import com.base.bgcplugin.framework.PluginFramework;
import com.base.featureflag.FeatureFlagsAPI;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.heartBeat.database.HeartBeanDao;
import com.calvalio.base.interfaces.CommonInterface;
import com.calvalio.base.utils.CommonUtils;
import com.ixtano.hc.base.BSDK;
import com.ixtano.hc.base.HC;
import com.ixtano.hc.u.HCUserDialogUtils;
import com.ixtano.hc.u.HCUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;

import unnamed.AppContext;
import unnamed.ArchiveManager;

/**
 * The game's Application in tests (Robolectric uses a "Test" + name class when there is one): the
 * game's own start, then the instrumentation that the plugin framework swapped in is handed back,
 * since Robolectric owns it. Robolectric keeps statics from test to test, so each test starts the
 * game as a new process would: the SDK's stores read this test's (empty) preferences, no sign key
 * has come with a config yet (nor any config, nor feature flags), no player is registered for cloud archives, the HC facade, its channel
 * and its dialogs are made and started again, and the facade holds no config, user, permission list or
 * progress dialog yet, nor a started game (which the heartbeat waits for).
 */
public class TestGameApplication extends GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Instrumentation current = ActivityThread.currentActivityThread().getInstrumentation();
        if (current instanceof HookInstrumentation) {
            HookInstrumentation hook = (HookInstrumentation) current;
            PluginFramework.resetInstrumentation(hook.origin, hook.originCallback);
        }
        startAfresh(this);
    }

    /** The process-wide state of a new process of the game (also for a test that starts the game again). */
    public static void startAfresh(Application app) {
        CommonUtils.setApplication(app);
        AppContext.getInstance().setSigning(null, null);
        ArchiveManager.getInstance().setConfig(null, null, null);
        HeartBeanDao.sInstance = null;
        GSCBaseConfig.getInstance().configResModel = null;
        for (LinkedList<String> lines : GSCBaseConfig.getInstance().netLines.values()) {
            lines.clear();
            lines.add(CommonInterface.HOST_COMMON_BUSINESS);
        }
        HCUtils.isUseThirdSDK = true;
        HCUtils.setPermissionList(new ArrayList<>());
        HCUtils.setConfigModel(null);
        HCUtils.setUserModel(null);
        HCUtils.setIsStart(false);
        HCUtils.mHcProgressDialog = null;
        try {
            for (Object[] field : new Object[][]{{HC.class, "hc", null}, {BSDK.class, "isInitSDK", false},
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
